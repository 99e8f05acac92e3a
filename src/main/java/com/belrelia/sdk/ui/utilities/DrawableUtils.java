package com.belrelia.sdk.ui.utilities;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

/**
 * Drawable utilities
 */
public class DrawableUtils {

    /**
     * Clones a drawable
     *
     * @param resources resources
     * @param drawable drawable
     * @return cloned drawable
     */
    public static Drawable cloneDrawble(Resources resources, Drawable drawable) {
        // Works only for BitmapDrawable; any other Drawable type throws ClassCastException here.
        Bitmap d = ((BitmapDrawable) drawable).getBitmap();
        // The mutable ARGB_8888 copy lets a colour filter on the clone leave the shared cached
        // drawable untouched.
        Bitmap mutableBitmap = d.copy(Bitmap.Config.ARGB_8888, true);
        Drawable dr = new BitmapDrawable(resources, mutableBitmap);
        return dr;
    }

    /**
     * Gets a drawable
     *
     * @param res resources
     * @param resourceId drawable id
     * @return drawable
     */
    @SuppressWarnings("deprecation")
    public static Drawable getDrawable(Resources res, int resourceId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return res.getDrawable(resourceId, null);
        } else {
            return res.getDrawable(resourceId);
        }
    }

    /**
     * Dynamically tints a drawable
     *
     * @param resources resources
     * @param resourceId drawable id
     * @param colorId color id
     * @return drawable
     */
    public static Drawable getTintedDrawable(Resources resources, int resourceId, int colorId) {
        return getTintedDrawable(resources, getDrawable(resources, resourceId), colorId);
    }

    /**
     * Dynamically tints a drawable
     *
     * @param resources resources
     * @param drawable drawable
     * @param colorId color id
     * @return drawable
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static Drawable getTintedDrawable(Resources resources, Drawable drawable, int colorId) {
        // colorId is a colour resource id, not a colour value; it is resolved through resources
        // first.
        int color;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = resources.getColor(colorId, null);
        } else {
            color = resources.getColor(colorId);
        }

        // A null drawable is returned as is, but the colour lookup above still runs and can throw
        // for a bad id.
        if (drawable != null) {
            drawable = DrawableUtils.cloneDrawble(resources, drawable);
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }

        return drawable;
    }

}
