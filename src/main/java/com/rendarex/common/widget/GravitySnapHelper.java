package com.rendarex.common.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.as;
import android.support.v7.widget.ax;
import android.view.Gravity;
import android.view.View;

/**
 * Snaps a child to the edge chosen by gravity. Only LinearLayoutManager is handled; any other
 * manager gets no snap view.
 */
public class GravitySnapHelper extends as {

    private ax verticalHelper;

    private ax horizontalHelper;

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
    public void a(RecyclerView recyclerView) throws IllegalStateException {
        // The scroll listener is registered only when a listener was given.
        if (recyclerView != null && listener != null) {
            recyclerView.a(scrollListener);
        }
        super.a(recyclerView);
    }

    @Override
    public int[] a(RecyclerView.i layoutManager, View targetView) {
        int[] out = new int[2];
        if (layoutManager.e()) {
            if (gravity == Gravity.START) {
                out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager), false);
            } else { // END
                out[0] = distanceToEnd(targetView, getHorizontalHelper(layoutManager), false);
            }
        } else {
            out[0] = 0;
        }

        if (layoutManager.f()) {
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
    public View a(RecyclerView.i layoutManager) {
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
    private ax getVerticalHelper(RecyclerView.i layoutManager) {
        if (verticalHelper == null) {
            verticalHelper = ax.b(layoutManager);
        }
        return verticalHelper;
    }

    private ax getHorizontalHelper(RecyclerView.i layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = ax.a(layoutManager);
        }
        return horizontalHelper;
    }


    /**
     * Picks the child at m() if more than half of it is visible, otherwise the next one. For
     * example, e(child) 200 with b(child) 120 gives 0.6, so that child is picked; with 80 it gives
     * 0.4, so firstChild + 1 is picked. When p() is the last index, a child under half visible
     * yields null unless snapAtEnd is set.
     */
    private View findStartSnapView(RecyclerView.i layoutManager, ax helper) {

        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstChild = linearLayoutManager.m();
            if (firstChild == RecyclerView.NO_POSITION) {
                return null;
            }
            View child = layoutManager.c(firstChild);

            int visibleChild;
            if (reverse) {
                visibleChild = helper.f() - helper.a(child);
            } else {
                visibleChild = helper.b(child);
            }
            float visibleRatio = (float)visibleChild/(float)helper.e(child);
            boolean sChild = (linearLayoutManager.p() == layoutManager.H() - 1);
            if (visibleRatio > 0.5f && !sChild) { // more than 50% view visible
                return child;
            } else if (snapAtEnd && sChild) { // Opt-in to snap even if the last view is less than 50% visible.
                return child;
            } else if (sChild) { // If last child and it's not more than 50% view visible then return null
                return null;
            } else { // If scrolled above logic is not applied and this is not the last child then return next child
                return layoutManager.c(firstChild + 1);
            }
        }

        return null;
    }

    /**
     * Mirrors findStartSnapView from the other end. It uses o(), falls back to lastChild - 1, and
     * its edge case is n() being 0.
     */
    private View findEndSnapView(RecyclerView.i layoutManager, ax helper) {

        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int lastChild = linearLayoutManager.o();
            if (lastChild == RecyclerView.NO_POSITION) {
                return null;
            }
            View child = layoutManager.c(lastChild);

            int visibleChild;
            if (reverse) {
                visibleChild = helper.b(child);
            } else {
                visibleChild = helper.f() - helper.a(child);
            }
            float visibleRatio = (float)visibleChild/(float)helper.e(child);
            boolean sChild = (linearLayoutManager.n() == 0);
            if (visibleRatio > 0.5f && !sChild) { // more than 50% view visible
                return child;
            } else if (snapAtEnd && sChild) { // Opt-in to snap even if the first view is less than 50% visible.
                return child;
            } else if (sChild) { // If first child and it's not more than 50% view visible then return null
                return null;
            } else { // If scrolled above logic is not applied and this is not the first child then return previous child
                return layoutManager.c(lastChild - 1);
            }
        }

        return null;
    }

    /**
     * With reverse set, start and end swap. The flag stops the two methods from calling each other
     * more than once.
     */
    private int distanceToStart(View targetView, ax helper, boolean fromEnd) {
        if (reverse && !fromEnd) {
            return distanceToEnd(targetView, helper, true);
        } else {
            return helper.a(targetView) - helper.c();
        }
    }

    private int distanceToEnd(View targetView, ax helper, boolean fromStart) {
        if (reverse && !fromStart) {
            return distanceToStart(targetView, helper, true);
        } else {
            return helper.b(targetView) - helper.d();
        }
    }

    /**
     * START and TOP report n(), END and BOTTOM report p(). Any other case gives NO_POSITION.
     */
    private int getSnapPosition(RecyclerView recyclerView) {
        RecyclerView.i layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            if (gravity == Gravity.START || gravity == Gravity.TOP) {
                return ((LinearLayoutManager) layoutManager).n();
            } else if (gravity == Gravity.END || gravity == Gravity.BOTTOM){ // if gravity == END
                return ((LinearLayoutManager) layoutManager).p();
            }
        }
        return RecyclerView.NO_POSITION;
    }

    private RecyclerView.n scrollListener = new RecyclerView.n() {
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
