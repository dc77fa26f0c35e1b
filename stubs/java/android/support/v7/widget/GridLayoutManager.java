// Stand-in for GridLayoutManager: the columns of the RecyclerView stand-in it is set on, and what it shows.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager {
    final int spanCount;
    RecyclerView grid;

    public GridLayoutManager(Context context, int spanCount) {
        this.spanCount = spanCount;
    }

    /** getItemCount */
    public int E() {
        return grid.getCount();
    }

    /** findFirstVisibleItemPosition */
    public int l() {
        return grid.getFirstVisiblePosition();
    }
}
