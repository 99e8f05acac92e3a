/*
 * Converts dp to pixels.
 */
package com.belrelia.sdk.ui.utilities;

import android.content.res.Resources;

/**
 * Unit conversions for the SDK screens.
 */
public final class UnitUtils {

    private UnitUtils() {
    }

    /**
     * Density-independent pixels to pixels on this screen.
     */
    public static int dpToPx(int dp) {
        // Rounds to the nearest pixel: 10 dp at density 1.5 gives 15 px. Resources.getSystem needs
        // no Context.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
