package com.rendarex.common.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.view.Gravity;
import android.view.View;

/**
 * Snaps a child to the edge chosen by gravity. Only LinearLayoutManager is handled; any other
 * manager gets no snap view.
 */
public class GravitySnapHelper extends LinearSnapHelper {

    private OrientationHelper verticalHelper;

    private OrientationHelper horizontalHelper;

    private int gravity;

    private boolean snapAtEnd;

    private boolean snapFound;

    private boolean reverse = false;

    private SnapPositionListener listener;

    /**
     * Without a listener, no scroll listener is registered and onSnapped never fires.
     */
    GravitySnapHelper(int gravity) {
        this(gravity, false, null);
    }

    GravitySnapHelper(int gravity, boolean snapLastView, SnapPositionListener listener) {

        // Only these four single constants pass. A combination such as START|TOP, or LEFT, is
        // rejected.
        if (gravity != Gravity.START && gravity != Gravity.END && gravity != Gravity.BOTTOM && gravity != Gravity.TOP) {
            throw new IllegalArgumentException("Invalid gravity value. Use START | END | BOTTOM | TOP constants");
        }
        this.listener = listener;
        this.gravity = gravity;
        this.snapAtEnd = snapLastView;
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        // The scroll listener is registered only when a listener was given.
        if (recyclerView != null && listener != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            if (gravity == Gravity.START) {
                out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager), false);
            } else { // END
                out[0] = distanceToEnd(targetView, getHorizontalHelper(layoutManager), false);
            }
        } else {
            out[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            if (gravity == Gravity.TOP) {
                out[1] = distanceToStart(targetView, getVerticalHelper(layoutManager), false);
            } else { // BOTTOM
                out[1] = distanceToEnd(targetView, getVerticalHelper(layoutManager), false);
            }
        } else {
            out[1] = 0;
        }

        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        View snapView = null;

        if (layoutManager instanceof LinearLayoutManager) {
            switch (gravity) {
                case Gravity.START:
                    snapView = findStartSnapView(layoutManager, getHorizontalHelper(layoutManager));
                    break;
                case Gravity.END:
                    snapView = findEndSnapView(layoutManager, getHorizontalHelper(layoutManager));
                    break;
                case Gravity.TOP:
                    snapView = findStartSnapView(layoutManager, getVerticalHelper(layoutManager));
                    break;
                case Gravity.BOTTOM:
                    snapView = findEndSnapView(layoutManager, getVerticalHelper(layoutManager));
                    break;
            }
        }

        // Records whether this lookup found a view. The scroll listener reports a snap at idle
        // only if it did.
        snapFound = snapView != null;
        return snapView;
    }


    /**
     * Created on first use and kept. A later call with a different layout manager still gets the
     * helper built for the first one.
     */
    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }


    /**
     * Picks the child at findFirstVisibleItemPosition() if more than half of it is visible,
     * otherwise the next one. For example, a measurement of 200 with a decorated end of 120 gives
     * 0.6, so that child is picked; with 80 it gives 0.4, so firstChild + 1 is picked. When
     * findLastCompletelyVisibleItemPosition() is the last index, a child under half visible
     * yields null unless snapAtEnd is set.
     */
    private View findStartSnapView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {

        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstChild = linearLayoutManager.findFirstVisibleItemPosition();
            if (firstChild == RecyclerView.NO_POSITION) {
                return null;
            }
            View child = layoutManager.findViewByPosition(firstChild);

            int visibleChild;
            if (reverse) {
                visibleChild = helper.getTotalSpace() - helper.getDecoratedStart(child);
            } else {
                visibleChild = helper.getDecoratedEnd(child);
            }
            float visibleRatio = (float)visibleChild/(float)helper.getDecoratedMeasurement(child);
            boolean sChild = (linearLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1);
            if (visibleRatio > 0.5f && !sChild) { // more than 50% view visible
                return child;
            } else if (snapAtEnd && sChild) { // Opt-in to snap even if the last view is less than 50% visible.
                return child;
            } else if (sChild) { // If last child and it's not more than 50% view visible then return null
                return null;
            } else { // If scrolled above logic is not applied and this is not the last child then return next child
                return layoutManager.findViewByPosition(firstChild + 1);
            }
        }

        return null;
    }

    /**
     * Mirrors findStartSnapView from the other end. It uses findLastVisibleItemPosition(), falls
     * back to lastChild - 1, and its edge case is findFirstCompletelyVisibleItemPosition() being 0.
     */
    private View findEndSnapView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {

        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int lastChild = linearLayoutManager.findLastVisibleItemPosition();
            if (lastChild == RecyclerView.NO_POSITION) {
                return null;
            }
            View child = layoutManager.findViewByPosition(lastChild);

            int visibleChild;
            if (reverse) {
                visibleChild = helper.getDecoratedEnd(child);
            } else {
                visibleChild = helper.getTotalSpace() - helper.getDecoratedStart(child);
            }
            float visibleRatio = (float)visibleChild/(float)helper.getDecoratedMeasurement(child);
            boolean sChild = (linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            if (visibleRatio > 0.5f && !sChild) { // more than 50% view visible
                return child;
            } else if (snapAtEnd && sChild) { // Opt-in to snap even if the first view is less than 50% visible.
                return child;
            } else if (sChild) { // If first child and it's not more than 50% view visible then return null
                return null;
            } else { // If scrolled above logic is not applied and this is not the first child then return previous child
                return layoutManager.findViewByPosition(lastChild - 1);
            }
        }

        return null;
    }

    /**
     * With reverse set, start and end swap. The flag stops the two methods from calling each other
     * more than once.
     */
    private int distanceToStart(View targetView, OrientationHelper helper, boolean fromEnd) {
        if (reverse && !fromEnd) {
            return distanceToEnd(targetView, helper, true);
        } else {
            return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        }
    }

    private int distanceToEnd(View targetView, OrientationHelper helper, boolean fromStart) {
        if (reverse && !fromStart) {
            return distanceToStart(targetView, helper, true);
        } else {
            return helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
        }
    }

    /**
     * START and TOP report findFirstCompletelyVisibleItemPosition(), END and BOTTOM report
     * findLastCompletelyVisibleItemPosition(). Any other case gives NO_POSITION.
     */
    private int getSnapPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            if (gravity == Gravity.START || gravity == Gravity.TOP) {
                return ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
            } else if (gravity == Gravity.END || gravity == Gravity.BOTTOM){ // if gravity == END
                return ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            }
        }
        return RecyclerView.NO_POSITION;
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Settling clears the flag, so only a snap view found after this point counts at idle.
            if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                snapFound = false;
            }

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (snapFound && listener != null) {
                    int finalSnappedPosition = getSnapPosition(recyclerView);
                    // The flag is cleared after reporting, so one settled scroll yields at most
                    // one onSnapped call.
                    if (finalSnappedPosition != RecyclerView.NO_POSITION) {
                        listener.onSnapped(finalSnappedPosition);
                    }
                    snapFound = false;
                }
            }
        }
    };

    interface SnapPositionListener {
        void onSnapped(int position);
    }

}
