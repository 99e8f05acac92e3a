/*
 * Wraps ViewPager with two switches that gate its touch handling. When paging is disabled, both
 * touch hooks return false without passing the event on, so the pager neither intercepts nor
 * scrolls. When a nonzero screen limit is set, a drag whose x has moved left of where the touch
 * went down is refused once the current index plus one reaches the limit.
 */
package com.rendarex.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
    private boolean pagingEnabled = true;
    private int scrollScreenLimit = 0;
    /**
     * Shared by both touch hooks and set only on ACTION_DOWN, so moves are compared against the
     * down position, not the previous move.
     */
    private float lastTouchX = 0;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (scrollScreenLimit != 0) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchX = event.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float touchX = event.getX();
                    // With limit 3, index 2 blocks leftward drags (3 <= 3) while index 1 does not;
                    // other actions still go on to the parent checks.
                    if (scrollScreenLimit <= getCurrentItem()+1 && lastTouchX > touchX) {
                        return false;
                    }
                    break;
            }
        }
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollScreenLimit != 0) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchX = event.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float touchX = event.getX();
                    if (scrollScreenLimit <= getCurrentItem()+1 && lastTouchX > touchX) {
                        return false;
                    }
                    break;
            }
        }
        return pagingEnabled && super.onTouchEvent(event);
    }

    public void setScrollScreenLimit(int screenLimit) {
        this.scrollScreenLimit = screenLimit;
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}
