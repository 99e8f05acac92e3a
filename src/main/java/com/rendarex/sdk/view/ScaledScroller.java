/*
 * Scroller that multiplies every scroll duration by an adjustable factor, to slow down or speed up
 * scroll animations.
 */
package com.rendarex.sdk.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScaledScroller extends Scroller {

    /**
     * 1 keeps durations as requested; 3 turns a 250 ms scroll into 750 ms, with the product
     * truncated to an int.
     */
    private double scaleFactor = 1d;

    public ScaledScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScaleFactor(double scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Stretch or shorten the requested duration by the scale factor
        super.startScroll(startX, startY, dx, dy, (int) (duration * scaleFactor));
    }
}
