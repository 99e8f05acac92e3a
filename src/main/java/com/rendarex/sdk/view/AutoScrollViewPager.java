/*
 * Uses a main-looper Handler to post one runnable that turns a page and reposts itself.
 * scheduleNext always clears the pending post and reposts only while the view is attached,
 * untouched, and visible both itself and in its window. Adapter, attachment, visibility and touch
 * changes all lead back to scheduleNext. dispatchTouchEvent records where each gesture starts and
 * checks every move against the border mode. A scroller swapped in by reflection lets automatic
 * moves slide slower than swipes by hand.
 */
package com.rendarex.sdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

/**
 * ViewPager that moves to the next page on its own every few seconds while it is attached to a
 * window and shown. A touch holds the timer until the finger is lifted. With cycle on, the last
 * page is followed by the first; otherwise advancing stops at the last page. The slide border mode
 * decides what a drag past the first or last page does.
 */
public class AutoScrollViewPager extends ViewPager {

    /** A drag past either end does nothing. */
    public static final int SLIDE_BORDER_MODE_NONE = 0;
    /** A drag past either end jumps to the page at the other end. */
    public static final int SLIDE_BORDER_MODE_CYCLE = 1;
    /** A drag past either end is left to the parent, e.g. an enclosing pager or drawer. */
    public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;

    private static final String TAG = "AutoScrollViewPager";
    /**
     * The delay is counted afresh at every schedule, so each touch or adapter change restarts the
     * full four seconds.
     */
    private static final long INTERVAL_MILLIS = 4000L;
    /** Automatic page changes slide this many times slower than a fling. */
    private static final double AUTO_SCROLL_FACTOR = 4d;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts even when advance made no move, for example on the last page with cycle off, so the
     * loop runs until scheduleNext or detach removes it.
     */
    private final Runnable advanceRunnable = new Runnable() {
        @Override
        public void run() {
            advance();
            scheduleNext();
        }
    };

    private boolean cycle;
    private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
    private boolean attached;
    private boolean touching;
    private float downX;
    private ScaledScroller scroller;

    public AutoScrollViewPager(Context context) {
        super(context);
        installScroller();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        installScroller();
    }

    /**
     * Replaces the pager's scroller with a ScaledScroller so automatic page changes can slide more
     * slowly. Without it the pager still works, only at the normal speed.
     */
    private void installScroller() {
        try {
            // Depends on the support ViewPager's private field names. If either field is absent,
            // the catch keeps the stock scroller.
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            // sInterpolator is a static field, hence get(null).
            scroller = new ScaledScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            Log.w(TAG, "installScroller: keeping the default scroller", e);
            // advance checks for a null scroller and then skips the speed change.
            scroller = null;
        }
    }

    /**
     * With cycle on, the page after the last one is the first.
     */
    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    /**
     * One of SLIDE_BORDER_MODE_NONE (0), SLIDE_BORDER_MODE_CYCLE (1) or
     * SLIDE_BORDER_MODE_TO_PARENT (2).
     */
    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // A new adapter restarts the wait from now.
        scheduleNext();
    }

    private int pageCount() {
        PagerAdapter adapter = getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    void advance() {
        int count = pageCount();
        // With zero or one page there is no other page to move to.
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next >= count) {
            if (!cycle) {
                return;
            }
            // With cycle on, five pages and page 4 shown, next becomes 0 and the pager slides back
            // to the first page.
            next = 0;
        }
        if (scroller != null) {
            // The factor is raised only around this one call, so swipes by hand keep the normal
            // speed.
            scroller.setScaleFactor(AUTO_SCROLL_FACTOR);
        }
        // The scroll starts inside setCurrentItem, so the factor can be reset straight after.
        setCurrentItem(next, true);
        if (scroller != null) {
            scroller.setScaleFactor(1d);
        }
    }

    /**
     * (Re)starts the wait for the next page, or stops it while the pager is detached, hidden or
     * touched.
     */
    private void scheduleNext() {
        handler.removeCallbacks(advanceRunnable);
        // getVisibility covers this view alone, while getWindowVisibility covers the whole window,
        // for example when its activity goes to the background.
        if (attached && !touching && getVisibility() == VISIBLE && getWindowVisibility() == VISIBLE) {
            handler.postDelayed(advanceRunnable, INTERVAL_MILLIS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        // Removing the post before super detaches stops the main-thread queue from holding the
        // runnable, and through it this view, after detach.
        handler.removeCallbacks(advanceRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        scheduleNext();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        scheduleNext();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                downX = ev.getX();
                // A finger coming down cancels the pending advance at once, so the page cannot
                // move under the finger.
                handler.removeCallbacks(advanceRunnable);
                break;
            case MotionEvent.ACTION_MOVE:
                handleBorderDrag(ev.getX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling restarts the full wait rather than resuming the old one.
                touching = false;
                scheduleNext();
                break;
            default:
                break;
        }
        // Every event is still passed on, so the pager's own paging sees the whole gesture.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A drag towards the outside of the first or last page is a drag past the border.
     */
    private void handleBorderDrag(float x) {
        int count = pageCount();
        // In NONE mode, or with no pages, nothing extra happens at the border.
        if (slideBorderMode == SLIDE_BORDER_MODE_NONE || count == 0) {
            return;
        }
        int current = getCurrentItem();
        // x greater than downX is a rightward drag, which on page 0 points before the first page.
        boolean pastStart = current == 0 && x > downX;
        boolean pastEnd = current == count - 1 && x < downX;
        if (!pastStart && !pastEnd) {
            return;
        }
        ViewParent parent = getParent();
        if (slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT) {
            if (parent != null) {
                // Allowing interception again hands the rest of the gesture to the parent, for
                // example an outer pager.
                parent.requestDisallowInterceptTouchEvent(false);
            }
        } else if (count > 1) {
            // On page 0 of five, a rightward drag jumps to page 4; on page 4, a leftward drag
            // jumps to 0.
            setCurrentItem(pastStart ? count - 1 : 0, true);
            // The drag continues from the new page, so the border is judged from here on.
            downX = x;
            if (parent != null) {
                // Blocks the parent from intercepting, so the rest of the gesture stays with this
                // pager.
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
    }
}
