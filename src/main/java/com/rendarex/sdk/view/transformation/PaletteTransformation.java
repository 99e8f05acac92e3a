/*
 * Picasso transformation that computes a color palette of up to 24 colors from each loaded image
 * and caches it by bitmap, returning the image unchanged.
 */
package com.rendarex.sdk.view.transformation;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

import com.squareup.picasso.Transformation;

import java.util.Map;
import java.util.WeakHashMap;

public final class PaletteTransformation implements Transformation {

    private static final PaletteTransformation INSTANCE = new PaletteTransformation();

    /**
     * Weak keys let an entry go once its bitmap is no longer referenced elsewhere; access is
     * synchronized because Picasso runs transformations on background threads.
     */
    private static final Map<Bitmap, Palette> paletteCache = new WeakHashMap<>();

    private PaletteTransformation() {

    }

    public static PaletteTransformation getInstance() {
        return INSTANCE;
    }

    @Override
    public Bitmap transform(Bitmap source) {

        Palette palette = Palette.from(source).maximumColorCount(24).generate();
        synchronized (paletteCache) {
            paletteCache.put(source, palette);
        }
        return source;
    }

    @Override
    public String key() {
        // A constant key means every request using this transformation shares one cache variant.
        return "paletteTransformation";
    }

}
