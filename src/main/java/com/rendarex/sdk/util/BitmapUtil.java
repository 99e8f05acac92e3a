package com.rendarex.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Static bitmap helpers. They load an image from app-private storage, rotate or mirror it, and
 * draw one bitmap stretched over another. They also decode and compress byte arrays and save a
 * bitmap scaled to 600 pixels wide as a private file. The load and save helpers return null on
 * failure rather than throwing, and overlay returns the base bitmap when memory runs out.
 */
public class BitmapUtil
{
    /**
     * Returns null when the name is null, when opening or reading throws, or when the stream
     * cannot be decoded.
     */
    public static Bitmap loadBitmap(Context context, String fileName)
    {
        Bitmap bitmap = null;
        if (fileName != null)
        {
            try
            {
                FileInputStream fileInputStream = context.openFileInput(fileName);
                bitmap = BitmapFactory.decodeStream(fileInputStream);
                fileInputStream.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public static Bitmap rotate(Bitmap bitmapOrg, int rotation, boolean mirror)
    {
        Matrix matrix = new Matrix();
        // With preScale the horizontal flip is applied to the source before the rotation; the
        // filter flag smooths the resampled pixels.
        matrix.postRotate(rotation);
        if (mirror)
        {
            matrix.preScale(-1.0f, 1.0f);
        }

        return Bitmap.createBitmap(bitmapOrg, 0, 0, bitmapOrg.getWidth(), bitmapOrg.getHeight(),
                matrix, true);
    }

    public static Bitmap overlay(Bitmap bmp, Bitmap overlay)
    {
        // If either bitmap is null, the base bitmap is returned unchanged.
        if (bmp == null || overlay == null)
        {
            return bmp;
        }
        try
        {
            Bitmap bmOverlay = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
            Canvas canvas = new Canvas(bmOverlay);

            int rectWidth = overlay.getWidth();
            int rectHeight = overlay.getHeight();

            int height = bmp.getHeight(), width = bmp.getWidth();

            Matrix matrix = new Matrix();

            // Stretches the overlay to cover the base exactly: a 200x100 overlay on a 400x300 base
            // is scaled by 2 and 3.
            matrix.postScale((float) width / rectWidth, (float) height / rectHeight);

            canvas.drawBitmap(bmp, new Matrix(), null);
            canvas.drawBitmap(overlay, matrix, null);
            return bmOverlay;
        }
        catch (OutOfMemoryError oom)
        {
            // When there is not enough memory for the combined bitmap, the base bitmap is returned
            // without the overlay.
            return bmp;
        }
    }


    public static Bitmap decodeBytes(byte[] bitmapBytes)
    {
        // A null array throws a NullPointerException when its length is read.
        return BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
    }

    public static String saveScaledJpeg(Context context, Bitmap bitmap)
    {
        try
        {
            String fileName = "bitmap" + System.currentTimeMillis() + ".png";
            FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);

            int newWidth = 600;
            // Keeps the aspect ratio with integer division: 1200x900 becomes 600x450.
            int newHeight = (bitmap.getHeight() * newWidth) / bitmap.getWidth();
            Bitmap resized = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);

            resized.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.close();

            // Only the scaled copy is recycled here; the caller's bitmap is left alone.
            if (!resized.isRecycled())
            {
                resized.recycle();
            }

            return fileName;
        }
        catch (Exception e)
        {
            // Any failure returns null in place of a file name.
            return null;
        }
    }

    public static byte[] compressToBytes(Bitmap bitmap, Bitmap.CompressFormat format, int quality) throws OutOfMemoryError
    {
        ByteArrayOutputStream jpgByteStream = new ByteArrayOutputStream();
        bitmap.compress(format, quality, jpgByteStream);
        return jpgByteStream.toByteArray();
    }
}
