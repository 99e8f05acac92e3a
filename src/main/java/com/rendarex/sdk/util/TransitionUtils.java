/*
 * Supplies a new Fade per call, for use as a window enter transition on Lollipop and later.
 */
package com.rendarex.sdk.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.transition.Fade;
import android.transition.Transition;

/**
 * Window transitions shared by the detail screens.
 */
public final class TransitionUtils {

    private static final long ENTER_DURATION_MILLIS = 300L;

    private TransitionUtils() {
    }

    /**
     * A fade-in for a window's content. The status and navigation bar backgrounds are left out so
     * they do not flash while the screen fades in.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Transition enterTransition() {
        // A new instance each time, so one screen changing its transition cannot affect another
        // screen's.
        Fade fade = new Fade(Fade.IN);
        fade.setDuration(ENTER_DURATION_MILLIS);
        // Passing true excludes these system views from the fade, so only the window content
        // animates.
        fade.excludeTarget(android.R.id.statusBarBackground, true);
        fade.excludeTarget(android.R.id.navigationBarBackground, true);
        return fade;
    }
}
