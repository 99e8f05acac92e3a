/*
 * Applies its own slop test before letting RecyclerView intercept touches. Down events record the
 * active pointer and its rounded start position. Move events reach super only once that pointer
 * has travelled past touchSlop along an axis the layout manager can scroll, unless the view is
 * already dragging. setScrollingTouchSlop keeps touchSlop in step with RecyclerView's own slop
 * setting.
 */
package com.rendarex.common.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class TouchSlopRecyclerView extends RecyclerView {

    private int initialY;
    private int initialX;
    /**
     * Stays -1 until the first down event; a move whose pointer id is missing from the event is
     * not intercepted.
     */
    private int activePointerId = -1;
    /**
     * Scaled slop in pixels. It starts at the default and changes only through
     * setScrollingTouchSlop.
     */
    private int touchSlop;

    public TouchSlopRecyclerView(Context context) {
        this(context, null);
    }

    public TouchSlopRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchSlopRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        final int action = MotionEventCompat.getActionMasked(e);
        final int actionIndex = MotionEventCompat.getActionIndex(e);

        switch(action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = MotionEventCompat.getPointerId(e, 0);
                // Adding 0.5 before the int cast rounds non-negative coordinates to nearest, so
                // 10.6 becomes 11.
                initialX = (int)(e.getX() + 0.5f);
                initialY = (int)(e.getY() + 0.5f);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A new finger becomes the tracked pointer, and its position restarts the slop
                // measurement.
                activePointerId = MotionEventCompat.getPointerId(e, actionIndex);
                initialX = (int)(MotionEventCompat.getX(e, actionIndex) + 0.5f);
                initialY = (int)(MotionEventCompat.getY(e, actionIndex) + 0.5f);
                break;
            case MotionEvent.ACTION_MOVE:
                final int index = MotionEventCompat.findPointerIndex(e, activePointerId);
                // findPointerIndex gives -1 when the tracked pointer is not in this event.
                if (index < 0) {
                    return false;
                }

                final int x = (int) (MotionEventCompat.getX(e, index) + 0.5f);
                final int y = (int) (MotionEventCompat.getY(e, index) + 0.5f);
                // While already dragging, the slop test is skipped and the move falls through to
                // super.
                if (getScrollState() != SCROLL_STATE_DRAGGING) {
                    final int dx = Math.abs(x - initialX);
                    final int dy = Math.abs(y - initialY);

                    boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
                    boolean canScrollVertically = getLayoutManager().canScrollVertically();

                    // With slop 8 on a horizontal-only list, a move of dx 10 and dy 20 fails the
                    // first test because dx is less than dy and vertical scrolling is off. It also
                    // fails the second test, which needs vertical scrolling, so the child keeps
                    // the gesture. A move of dx 10 and dy 4 intercepts. When both axes scroll,
                    // either axis passing slop is enough.
                    boolean startScroll = (canScrollHorizontally && dx > touchSlop && (dx >= dy || canScrollVertically))
                            || (canScrollVertically && dy > touchSlop && (dy >= dx || canScrollHorizontally));

                    if (startScroll) {
                        return super.onInterceptTouchEvent(e);
                    } else {
                        return false;
                    }
                }
        }

        // Up, cancel, pointer-up and any other action go straight to super, as do moves while
        // dragging.
        return super.onInterceptTouchEvent(e);
    }


    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        // Super runs first so RecyclerView's own slop changes too. An unrecognised constant leaves
        // touchSlop as it was.
        super.setScrollingTouchSlop(slopConstant);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                touchSlop = vc.getScaledTouchSlop();
                break;

            case TOUCH_SLOP_PAGING:
                touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
                break;
            default:
        }
    }
}
