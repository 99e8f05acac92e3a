/*
 * Drives the legacy android.hardware.Camera for a live preview inside a FrameLayout the caller
 * supplies. restartPreview is the main path. It stops and releases any held camera, then opens one
 * of the wanted facing through openCamera, which also sets the display orientation. It then
 * applies JPEG quality, a 4:3 picture size from findPictureSize and a focus mode, starts the
 * preview, and swaps a new CameraPreview into the layout. toggleCamera flips the facing flag and
 * repeats that path, and the camera and displayRotation fields written there are read back through
 * the getters.
 */
package com.alriza.core.camera;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alriza.core.view.CameraPreview;

import java.util.List;

import uk.co.o2.android.academy.R;

public class CameraController {

    /**
     * Compared for exact equality with each supported size's width/height; 4.0/3 and, for example,
     * 640.0/480 round to the same double, so 640x480 matches while 1920x1080 (about 1.78) does
     * not.
     */
    private static double aspectRatio = (double) 4 / 3;
    /**
     * Passed to Camera.Parameters.setJpegQuality, which takes a value from 1 to 100.
     */
    private static int jpegQuality = 90;

    private Camera camera;
    /**
     * Starts true, so the first restartPreview looks for a front-facing camera.
     */
    private boolean frontCamera = true;
    /**
     * Degrees last handed to setDisplayOrientation, rewritten each time a camera is opened.
     */
    private int displayRotation = 0;
    private Context context;
    private Activity activity;
    private FrameLayout previewLayout;

    public CameraController(Activity activity, FrameLayout previewLayout) {
        this.context = activity;
        this.activity = activity;
        this.previewLayout = previewLayout;
    }

    /**
     * Returns the first size, in the driver's listed order, whose width/height equals ratio
     * exactly; otherwise the first listed size, or null for an empty list, in which case
     * restartPreview leaves the picture size at its default.
     */
    private Camera.Size findPictureSize(Camera camera, double ratio) {
        //get all supported picture size
        List<Camera.Size> supportedPictureSizes = camera.getParameters().getSupportedPictureSizes();

        //return the first size with a matching aspect ratio
        for (int i = 0; i < supportedPictureSizes.size(); i++) {
            double itemRatio = (double) (supportedPictureSizes.get(i).width) / supportedPictureSizes.get(i).height;
            if (Double.compare(ratio, itemRatio) == 0) {
                //found matched ratio
                return supportedPictureSizes.get(i);
            }
        }

        //fall back to the first supported size
        return supportedPictureSizes.isEmpty() ? null : supportedPictureSizes.get(0);
    }

    /**
     * Scans camera ids in order and opens the first whose facing matches the flag; a
     * RuntimeException from Camera.open, such as when that camera is in use, is logged and the
     * scan moves on to the next id.
     */
    private Camera openCamera(boolean frontCamera) {
        Camera cam = null;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cameraCount = Camera.getNumberOfCameras();

        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
            Camera.getCameraInfo(camIdx, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT && frontCamera) {
                try {
                    cam = Camera.open(camIdx);
                    setCameraDisplayOrientation(activity, camIdx, cam);
                    return cam;
                } catch (RuntimeException e) {
                    Log.e("CameraUtility", "Camera failed to open: " + e.getLocalizedMessage());
                }
            } else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK && !frontCamera) {
                try {
                    cam = Camera.open(camIdx);
                    setCameraDisplayOrientation(activity, camIdx, cam);
                    return cam;
                } catch (RuntimeException e) {
                    Log.e("CameraUtility", "Camera failed to open: " + e.getLocalizedMessage());
                }
            }
        }

        // Reached only when no matching camera opened; Camera.open() with no id opens the default
        // back-facing camera, and orientation is then computed from camera id 0's info.
        if (cam == null) {
            cam = Camera.open();
            setCameraDisplayOrientation(activity, 0, cam);
        }

        return cam;
    }

    /**
     * Combines the sensor's mounting angle with the current screen rotation so the preview appears
     * upright, and stores the result in displayRotation.
     */
    private void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front example: a sensor at 270 with the screen at 90 gives (270+90)%360 = 0, then
            // (360-0)%360 = 0; with the screen at 0 it gives 270, then 90.
            displayRotation = (info.orientation + degrees) % 360;
            // The front preview is mirrored, so the rotation direction is reversed; the outer %
            // 360 turns 360 back into 0.
            displayRotation = (360 - displayRotation) % 360; // compensate the mirror
        } else { // back-facing
            // Adding 360 keeps the operand non-negative, since Java's % keeps the sign of the left
            // side: a sensor at 90 with the screen at 270 gives 90-270+360 = 180.
            displayRotation  = (info.orientation - degrees + 360) % 360;
        }

        camera.setDisplayOrientation(displayRotation);
    }

    public static double getAspectRatio() {
        return aspectRatio;
    }

    public static int getJpegQuality() {
        return jpegQuality;
    }

    public Camera getCamera() {
        return camera;
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public int getDisplayRotation() {
        return displayRotation;
    }


    /**
     * FEATURE_CAMERA_ANY also counts front and external cameras; FEATURE_CAMERA, used below API
     * 17, refers to a back-facing camera.
     */
    @TargetApi(17)
    public boolean hasCameraFeature() {
        PackageManager pm;
        if (Build.VERSION.SDK_INT >= 17) {
            pm = context.getPackageManager();
            return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
        }

        pm = context.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * The flag flips before the restart so openCamera looks for the other facing; it stays flipped
     * even if the restart fails.
     */
    public void toggleCamera() {
        frontCamera = !frontCamera;
        restartPreview();
    }

    /**
     * The held camera is released before opening again, because an id this process still holds
     * cannot be opened a second time. Any exception from the open, configure or view steps ends in
     * the final catch, which shows a toast and hides the layout.
     */
    public void restartPreview() {
        try {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
            }

            camera = openCamera(frontCamera);
            Camera.Parameters params = camera.getParameters();
            params.setJpegQuality(jpegQuality);

            Camera.Size size = findPictureSize(camera, aspectRatio);
            if (size != null) {
                params.setPictureSize(size.width, size.height);
            }

            // Focus modes are tried in the order auto, continuous picture, fixed; if none is
            // supported, the driver's default stays.
            if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            } else if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
            }

            // setParameters throws a RuntimeException if the driver rejects a value, which lands
            // in the outer catch.
            camera.setParameters(params);
            try {
                // An exception here, such as on hardware without face detection, is discarded so
                // the preview still starts.
                camera.startFaceDetection();
            } catch (Exception e) {
            }
            camera.startPreview();

            // The layout must already hold a child at index 0. The new preview takes that slot,
            // and because FrameLayout draws children in index order, views after it stay on top.
            previewLayout.removeViewAt(0);
            CameraPreview preview = new CameraPreview(context, camera);
            previewLayout.addView(preview, 0);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.camera_not_accessible, Toast.LENGTH_LONG).show();
            previewLayout.setVisibility(View.GONE);
        }
    }
}
