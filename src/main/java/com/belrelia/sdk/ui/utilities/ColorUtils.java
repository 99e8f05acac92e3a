/*
 * Reads colour resources across API levels and rebuilds a colour with a new alpha.
 */
package com.belrelia.sdk.ui.utilities;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorRes;

/**
 * Colour helpers for the SDK screens.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /**
     * The colour of a resource, without the theme.
     */
    public static int getColor(Resources resources, @ColorRes int colorRes) {
        // From Marshmallow on, the two-argument overload is used with a null theme; older levels
        // use the single-argument one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return resources.getColor(colorRes, null);
        }
        return resources.getColor(colorRes);
    }

    /**
     * The colour of a resource with the given alpha (0 to 1).
     */
    public static int setColorAlpha(Resources resources, @ColorRes int colorRes, float alpha) {
        int color = getColor(resources, colorRes);
        // Alpha is scaled to 0–255 and rounded, so 0.5 gives 128; the resource's own alpha is
        // dropped.
        return Color.argb(Math.round(alpha * 255), Color.red(color), Color.green(color), Color.blue(color));
    }
}
