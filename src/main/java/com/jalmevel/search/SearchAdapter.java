/*
 * Shows a list of search items as inflated card rows in a RecyclerView, each row displaying the
 * item's name. Every card gets the same click listener passed in at construction. Each time a row
 * is bound, its views, item and position are also passed to an optional ItemClickListener.
 */
package com.jalmevel.search;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmevel.R;
import com.jalmevel.search.items.SearchItem;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter{

    public interface ItemClickListener{
        void onItemClick(View view, ImageView imageView, TextView infoText, SearchItem item, int position);
    }

    /**
     * Held by reference, not copied, so getItemCount and bindItem read the caller's list as it
     * currently stands.
     */
    private final List<SearchItem> items;
    private final View.OnClickListener clickListener;

    private ItemClickListener listener;

    public SearchAdapter(List<SearchItem> items, View.OnClickListener clickListener) {
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CardView card = (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view, parent, false);
        // One listener instance is shared by every card, and it receives only the clicked card
        // view, not its position.
        card.setOnClickListener(clickListener);
        return new ViewHolder(card);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // This cast holds because onCreateViewHolder always creates this adapter's own ViewHolder.
        bindItem((ViewHolder) viewHolder, position);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void bindItem(ViewHolder holder, int position) {
        holder.infoText.setText(items.get(position).getName());
        SearchItem item = items.get(position);

        // Despite its name, this callback runs on every bind, including when a recycled card is
        // rebound, and not on a tap. With no listener set, only the name is shown.
        if (listener != null) {
            listener.onItemClick(holder.itemView, holder.imageView, holder.infoText, item, position);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView infoText;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.info_image);
            infoText = itemView.findViewById(R.id.info_text);
        }

    }
}
