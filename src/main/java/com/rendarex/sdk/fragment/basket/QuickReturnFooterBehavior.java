/*
 * Slides a footer view out of sight as a vertical list scrolls down and back in as it scrolls up,
 * driven by CoordinatorLayout nested-scroll callbacks. Scroll distance is summed in scrollOffset
 * and reset when direction flips; passing a tenth of the footer's height downward hides it, and
 * any upward movement after a reset shows it. The showing and hiding flags stop the same animation
 * from starting twice, and each cancel handler starts the opposite animation, so a reversal
 * mid-animation ends in the other state. Nothing happens while the last item is already visible.
 */
package com.rendarex.sdk.fragment.basket;

import android.animation.Animator;
import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

public class QuickReturnFooterBehavior extends CoordinatorLayout.Behavior<View> {
    private static final Interpolator interpolator = new android.support.v4.view.animation.FastOutSlowInInterpolator();

    /**
     * Signed sum of dy since the last direction change; positive while the content scrolls toward
     * the end of the list.
     */
    private int scrollOffset;
    private boolean showing;
    private boolean hiding;

    public QuickReturnFooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void hide(final View view) {
        hiding = true;
        // Translating by the view's full height moves it just below its resting place; 200 ms
        // matches show.
        final ViewPropertyAnimator animator = view.animate()
                .translationY(view.getHeight())
                .setInterpolator(interpolator)
                .setStartDelay(0)
                .setDuration(200);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hiding = false;
                // Only at the end is the view set GONE, and onNestedPreScroll checks for GONE
                // before showing it again.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A hide cancelled by the direction reset in onNestedPreScroll turns into a show
                // unless one is already running.
                hiding = false;
                if (!showing) {
                    show(view);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    private void show(final View view) {
        showing = true;
        final ViewPropertyAnimator animator = view.animate()
                .translationY(0)
                .setInterpolator(interpolator)
                .setStartDelay(0)
                .setDuration(200);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility is restored at the start, otherwise a GONE view would slide in
                // unseen.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showing = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Mirror of hide: a cancelled show turns into a hide unless one is already
                // running.
                showing = false;
                if (!hiding) {
                    hide(view);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    public boolean hasMoreItems(RecyclerView recyclerView) {
        // The cast assumes a LinearLayoutManager; any other manager type throws ClassCastException
        // here.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        final RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (layoutManager == null) {
            return false;
        }
        if (adapter == null) {
            return false;
        }
        // Example: 10 items and last visible position 9 give 9 < 9, false, so the footer is left
        // alone at the end of the list.
        return layoutManager.findLastVisibleItemPosition() < adapter.getItemCount() - 1;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy,
                                  int[] consumed) {
        // target is cast to RecyclerView without a type check.
        if (!hasMoreItems((RecyclerView) target)) {
            return;
        }
        // On a direction change the running animation is cancelled, which fires the reversing
        // cancel handlers, and the sum restarts.
        if ((dy > 0 && scrollOffset < 0) || (dy < 0 && scrollOffset > 0)) {
            child.animate().cancel();
            scrollOffset = 0;
        }
        scrollOffset += dy;
        // Example: a 120 px footer gives a threshold of 12; scrolls of dy 5, 5, 5 reach 15 and
        // start hide if the footer is visible.
        if (scrollOffset > child.getHeight() / 10 && child.getVisibility() == View.VISIBLE && !hiding) {
            hide(child);
        } else if (scrollOffset < 0 && child.getVisibility() == View.GONE && !showing) {
            show(child);
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild,
                                       View target, int nestedScrollAxes) {
        // Only vertical nested scrolls are accepted, so horizontal ones never reach
        // onNestedPreScroll.
        return (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
    }
}
