/*
 * Gives each grid cell insets so that spacing is shared evenly across columns; the column is the
 * position modulo spanCount, and each side's inset is that column's fraction of the spacing.
 */
package com.jalmevel.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.g(view);
        int column = position % spanCount;
        if (includeEdge) {
            // Example with spanCount 3 and spacing 30: column 0 gets left 30 and right 10, and
            // column 1 gets left 20 and right 20, so neighbouring insets always add up to 30.
            outRect.set(spacing - column * spacing / spanCount, position < spanCount ? spacing : 0, (column + 1) * spacing / spanCount, spacing);
        } else {
            outRect.set(column * spacing / spanCount, position >= spanCount ? spacing : 0, spacing - (column + 1) * spacing / spanCount, 0);
        }
    }
}
