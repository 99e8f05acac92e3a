/*
 * Item decoration that spaces grid cells evenly. Each item's span index decides how the horizontal
 * gap is split between its left and right edges, and only the first row gets no top gap. Offsets
 * are computed per item in getItemOffsets, and the firstRowTop field carries state from one call
 * to the next.
 */
package com.rendarex.common.base;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;

    /**
     * Set after a left-column item and cleared after any other item, so it tells a middle column
     * whether the item handled just before it was in the leftmost column; the results therefore
     * depend on call order.
     */
    private boolean firstRowTop = false;

    public GridSpacingItemDecoration(int spacing, int spanCount) {

        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemSpacing = spacing / 2;

        int position = parent.getChildAdapterPosition(view);
        // The adapter position is used as the column when the layout manager is neither a grid nor
        // a staggered grid.
        int column = position;

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();

        if (layoutParams instanceof GridLayoutManager.LayoutParams) {
            column = ((GridLayoutManager.LayoutParams) layoutParams).getSpanIndex();
        } else if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            column = ((StaggeredGridLayoutManager.LayoutParams) layoutParams).getSpanIndex();
        }

        // no top spacing on the first row
        if (position < spanCount && column == position) {
            // Reached only when the position is within the first spanCount items and its span
            // index equals that position.
            outRect.top = 0;
        } else {
            outRect.top = spacing;
        }

        if (spanCount > 1) {
            if (column % spanCount == 0) { // left column, all spacing to right
                outRect.left = 0;
                outRect.right = itemSpacing;
                firstRowTop = true;
            } else if ((column + 1) % spanCount == 0) { // right column, all spacing to left
                firstRowTop = false;
                outRect.right = 0;
                outRect.left = itemSpacing;
            } else { // middle columns, spacing on both sides

                // The two branches differ only in the left offset, spacing - itemSpacing versus
                // spacing / 2, and these differ only when spacing is odd. Example with spacing 11
                // and three columns: column 0 gets right 5, column 1 after it gets left 6 and
                // right 6, column 2 gets left 5, so both gaps add up to 11.
                if (firstRowTop) {
                    firstRowTop = false;
                    outRect.left = spacing - itemSpacing;
                    // (column + 2) % spanCount is zero when the next column is the rightmost one;
                    // that case gets spacing - itemSpacing, any other gets spacing / 2.
                    outRect.right = ((column + 2) % spanCount) != 0 ? spacing / 2 : spacing - itemSpacing;
                } else {
                    firstRowTop = false;
                    outRect.left = spacing / 2;
                    outRect.right = ((column + 2) % spanCount) != 0 ? spacing / 2 : spacing - itemSpacing;
                }
            }
        }
        // The bottom offset is always zero, so the vertical gap comes only from the top offset of
        // the next row.
        outRect.bottom = 0;
    }
}
