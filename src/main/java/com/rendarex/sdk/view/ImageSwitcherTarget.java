/*
 * Receives Picasso's load callbacks and shows each result in an ImageSwitcher: the placeholder
 * while loading, the error drawable on failure, and the loaded bitmap on success.
 */
package com.rendarex.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageSwitcher;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class ImageSwitcherTarget implements Target {

    private ImageSwitcher imageSwitcher;
    private Context context;

    public ImageSwitcherTarget(Context context, ImageSwitcher imageSwitcher) {
        this.context = context;
        this.imageSwitcher = imageSwitcher;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Wrapping the bitmap with the context's resources gives the drawable the screen density;
        // without a context the loaded bitmap is not shown.
        if (context != null) {
            imageSwitcher.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
        }
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {
        imageSwitcher.setImageDrawable(drawable);
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {
        imageSwitcher.setImageDrawable(drawable);
    }


}
