/*
 * Loads a bitmap from a URL into an ImageView on a background task and tints view backgrounds with
 * the primary theme color. setImage starts a DownloadImageTask. Its doInBackground fetches and
 * decodes the stream off the main thread, and onPostExecute then shows or hides the view.
 */
package com.belrelia.sdk.ui.utilities;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.belrelia.sdk.ui.R;

import java.io.InputStream;
import java.net.URL;

/**
 * Image utilities
 */
public class ImageUtils {

    /**
     * Applies theme colors to a drawable
     */
    public static void applyColorTheme(ImageView imageView, int drawableResId, Resources resources) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            imageView.setBackground(DrawableUtils.getDrawable(resources, drawableResId));
        } else {
            imageView.setBackgroundDrawable(resources.getDrawable(drawableResId));
        }

        // SRC_ATOP paints the color only over the background's opaque pixels.
        imageView.getBackground().setColorFilter(ColorUtils.getColor(resources, R.color.axsSdkPrimaryColor), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Sets the image on an imageview
     *
     * @param imageView image view
     * @param imageUrl image url
     */
    public static void setImage(ImageView imageView, String imageUrl) {
        new DownloadImageTask(imageView).execute(imageUrl);
    }

    private static class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView imageView;

        public DownloadImageTask(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            // Only the first URL passed to execute is used.
            String urlDisplay = urls[0];
            Bitmap imageBitmap = null;
            // Any failure in opening or decoding leaves the bitmap null, which is reported to
            // onPostExecute rather than thrown.
            try {
                InputStream in = new URL(urlDisplay).openStream();
                imageBitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                // Silent catch, gracefully handle no image
                e.printStackTrace();
            }
            return imageBitmap;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
        protected void onPostExecute(Bitmap result) {
            if (result == null) {
                // No image available...
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setImageBitmap(result);

                Drawable drawable = imageView.getDrawable();
                // FILL stretches each axis on its own. Example: a 200x100 image in a 400x400 view
                // scales by 2 across and 4 down. The view's size is read when the download ends,
                // and the matrix shows only with the MATRIX scale type.
                RectF backingRectangle = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                RectF bounds = new RectF(0, 0, imageView.getWidth(), imageView.getHeight());

                Matrix matrix = new Matrix();
                matrix.setRectToRect(backingRectangle, bounds, Matrix.ScaleToFit.FILL);

                imageView.setImageMatrix(matrix);
            }
        }
    }

}
