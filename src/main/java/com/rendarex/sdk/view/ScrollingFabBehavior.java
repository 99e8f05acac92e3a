/*
 * Works as a CoordinatorLayout behavior that hides a floating action button while content scrolls
 * down and shows it again when content scrolls up. Each overridden callback hands its work to a
 * public helper method, which holds the logic and can also be called directly.
 */
package com.rendarex.sdk.view;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class ScrollingFabBehavior extends FloatingActionButton.Behavior {

    /**
     * CoordinatorLayout uses this two-argument constructor when a layout names the behavior in its
     * layout_behavior attribute.
     */
    public ScrollingFabBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void handleNestedScroll(CoordinatorLayout coordinatorLayout,
                                         FloatingActionButton child,
                                         View target,
                                         int dxConsumed,
                                         int dyConsumed,
                                         int dxUnconsumed,
                                         int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);

        // A positive dyConsumed means the target scrolled toward its end. Checking visibility
        // first skips hide or show calls that would change nothing, and a zero delta leaves the
        // button as it is.
        if (dyConsumed > 0 && child.getVisibility() == View.VISIBLE) {
            child.hide();
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
            child.show();
        }
    }

    public boolean acceptNestedScroll(CoordinatorLayout coordinatorLayout,
                                            FloatingActionButton child,
                                            View directTargetChild,
                                            View target,
                                            int nestedScrollAxes) {
        // Accepts nested scrolls on every axis. Horizontal-only scrolls arrive with dyConsumed 0
        // and so leave the button unchanged.
        return true;
    }

    public boolean isRecyclerDependency(CoordinatorLayout parent,
                                              FloatingActionButton child,
                                              View dependency) {
        // Makes any RecyclerView sibling a layout dependency of the button.
        return dependency instanceof RecyclerView;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        return isRecyclerDependency(parent, child, dependency);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child,
                               View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed) {
        handleNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child,
                                       View directTargetChild, View target, int nestedScrollAxes) {
        return acceptNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }
}
