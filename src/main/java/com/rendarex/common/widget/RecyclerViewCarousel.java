package com.rendarex.common.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

public class RecyclerViewCarousel extends TouchSlopRecyclerView {

    private boolean autoScroll = false;

    public RecyclerViewCarousel(Context context) {
        this(context, null);
    }

    public RecyclerViewCarousel(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewCarousel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Nothing turns auto-scroll back off once it is enabled.
     */
    public void enableAutoScroll() {
        autoScroll = true;
    }


   /**
    * With auto-scroll on, any nonzero horizontal velocity moves exactly one position, past
    * findFirstVisibleItemPosition() or before findLastVisibleItemPosition(), whatever its size.
    * The event is always reported as handled, even at the ends where nothing moves. Zero horizontal velocity delegates to super but still returns true.
    */
   @Override
    public boolean fling(int velocityX, int velocityY) {
        if (autoScroll) {
            LinearLayoutManager layoutManager = (LinearLayoutManager)getLayoutManager();
            if (velocityX > 0) {
                int lastVisible = layoutManager.findFirstVisibleItemPosition();
                if (lastVisible >= getAdapter().getItemCount())
                    return true;
                smoothScrollToPosition(lastVisible+1);
            } else if (velocityX < 0) {
                int firstVisible= layoutManager.findLastVisibleItemPosition();
                if (firstVisible <= 0)
                    return true;
                smoothScrollToPosition(firstVisible-1);
            } else {
                super.fling(velocityX, velocityY);
            }
            return true;
        } else {
            return super.fling(velocityX, velocityY);
        }
    }
}
