/*
 * Item decoration for a list: the same vertical spacing above and below every item, half the
 * horizontal gap on each inner side, and edge spacing outside the first and last items.
 */
package com.rendarex.common.base;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int horizontalSpacing;
    private int edgeSpacing;
    private int verticalSpacing;

    public SpacingItemDecoration(int horizontalSpacing, int verticalSpacing, int horizontalEdgeSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.edgeSpacing = horizontalEdgeSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int itemCount = state.getItemCount();

        outRect.top = verticalSpacing;
        outRect.bottom = verticalSpacing;

        // Halving the gap on each side means two neighbours add up to the full gap. Example with
        // horizontal 8 and edge 16: item 0 gets left 16 and right 4, a middle item gets 4 and 4,
        // and the last item gets right 16. A single item gets 16 on both sides.
        outRect.left = position == 0 ? edgeSpacing : horizontalSpacing / 2;
        outRect.right = position == itemCount - 1 ? edgeSpacing : horizontalSpacing / 2;
    }
}
