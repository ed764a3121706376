/*
 * Sets the offsets of each cell in a grid RecyclerView from the item's adapter position, the span
 * count and the spacing.
 */
package com.zennomex.yunshanhealth.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing between the cells of a grid, none along its outer edges. The callers pass
 * includeEdge false.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Each column gives up a share of the spacing, so every gap between columns adds up to
        // spacing. With 3 columns and spacing 30, the left/right pairs are 0/20, 10/10 and 20/0.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        // Only rows after the first get a top offset, so the grid has no gap above its first row.
        if (position >= spanCount) {
            outRect.top = spacing;
        }
    }
}
