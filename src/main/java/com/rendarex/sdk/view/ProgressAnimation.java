/*
 * Animates a ProgressBar from one value to another by setting its progress on every animation
 * frame.
 */
package com.rendarex.sdk.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

public class ProgressAnimation extends Animation {
    private ProgressBar progressBar;

    private float endProgress;
    private float startProgress;

    public ProgressAnimation(ProgressBar progressBar, float fromProgress, float toProgress) {
        this.progressBar = progressBar;
        this.startProgress = fromProgress;
        this.endProgress = toProgress;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // Linear between the two ends: from 20 to 80 at interpolated time 0.5 gives 50, and the
        // int cast drops fractions, so 33.9 shows as 33.
        float value = startProgress + (endProgress - startProgress) * interpolatedTime;
        progressBar.setProgress((int) value);
    }
}
