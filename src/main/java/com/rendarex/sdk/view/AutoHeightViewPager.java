package com.rendarex.sdk.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Class Gives viewpager the height of its first child view dynamically as view pager don't support
 * dynamic height according to its children.
 */

public class AutoHeightViewPager extends ViewPager {

    public AutoHeightViewPager(Context context) {
        super(context);
    }

    public AutoHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the first child sets the height, so pages taller than it are clipped and shorter
        // ones leave empty space.
        View view = getChildAt(0);

        if (view != null) {
            // UNSPECIFIED lets the child report its full natural height instead of being capped by
            // the pager's own height spec.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // EXACTLY pins the pager to the child's height, overriding whatever the layout
            // requested.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
