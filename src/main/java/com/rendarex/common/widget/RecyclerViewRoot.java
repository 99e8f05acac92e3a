/*
 * A TouchSlopRecyclerView whose children cannot stop it from intercepting. Once its slop test
 * decides the gesture is a scroll, nested views cannot take the stream back.
 */
package com.rendarex.common.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

public class RecyclerViewRoot extends TouchSlopRecyclerView {

    public RecyclerViewRoot(Context context) {
        this(context, null);
    }

    public RecyclerViewRoot(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewRoot(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Children may not stop this view from intercepting touch events
    }
}
