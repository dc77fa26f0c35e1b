// Stand-in for RecyclerView, handing on to GridView: holders fill the cells, decorations pad them, and
// scroll listeners hear of each change of the shown range.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class RecyclerView extends GridView {

    public abstract static class Adapter {
        private BaseAdapter host;

        public abstract int getItemCount();

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        /** notifyDataSetChanged */
        public final void e() {
            if (host != null) {
                host.notifyDataSetChanged();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public static class State {
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        }
    }

    /** OnScrollListener */
    public abstract static class m {
        /** onScrolled */
        public void a(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    private final Map<View, ViewHolder> holders = new WeakHashMap<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<m> scrollListeners = new ArrayList<>();
    private final State state = new State();
    private String shown = "";

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int count, int total) {
                if (!shown.equals(shown = first + "+" + count + "/" + total)) {
                    for (m listener : new ArrayList<>(scrollListeners)) {
                        // Always passes 0, 0, and only when the first visible position, visible
                        // count or total changes; RecyclerView passes the scrolled pixel
                        // distances.
                        listener.a(RecyclerView.this, 0, 0);
                    }
                }
            }
        });
    }

    public void setLayoutManager(GridLayoutManager layout) {
        layout.grid = this;
        setNumColumns(layout.spanCount);
    }

    public void setAdapter(final Adapter adapter) {
        adapter.host = new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getItemCount();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View cell, ViewGroup parent) {
                if (cell == null) {
                    ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
                    holders.put(holder.itemView, holder);
                    cell = new FrameLayout(getContext());
                    ((FrameLayout) cell).addView(holder.itemView);
                }
                ViewHolder holder = holders.get(((FrameLayout) cell).getChildAt(0));
                holder.position = position;
                adapter.onBindViewHolder(holder, position);
                Rect offsets = new Rect();
                // All decorations share one Rect that is never reset, so each sees and can
                // overwrite the offsets before it; RecyclerView clears it for each decoration and
                // adds the results.
                for (ItemDecoration decoration : decorations) {
                    decoration.getItemOffsets(offsets, holder.itemView, RecyclerView.this, state);
                }
                cell.setPadding(offsets.left, offsets.top, offsets.right, offsets.bottom);
                return cell;
            }
        };
        setAdapter(adapter.host);
    }

    /** getChildAdapterPosition */
    public int g(View child) {
        // Takes the holder's itemView, not the grid's direct child (its wrapping cell gives -1);
        // RecyclerView wants its direct child.
        return holders.containsKey(child) ? holders.get(child).position : -1;
    }

    /** addItemDecoration */
    public void a(ItemDecoration decoration) {
        decorations.add(decoration);
        invalidateViews();
    }

    /** addOnScrollListener */
    public void a(m listener) {
        scrollListeners.add(listener);
    }
}
