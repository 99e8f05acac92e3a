/*
 * Loads an image URL into an ImageView with Picasso.
 */
package com.rendarex.data.util;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class PicassoUtils {

    public static void updateImageWithUrl(Context context, ImageView targetImage, String url) {
        // Null, empty or whitespace-only URLs leave the view untouched, since
        // Strings.isNullOrEmpty trims first.
        if (!Strings.isNullOrEmpty(url)) {
            Picasso.with(context)
                    .load(url)
                    .into(targetImage);
        }
    }
}
