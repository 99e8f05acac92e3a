/*
 * Shows a live preview from a camera it is given but does not own. The constructor registers the
 * view as its own SurfaceHolder callback, so the system drives the rest. When the surface is
 * created, it is attached to the camera and the preview starts. On every later size or format
 * change, the preview is stopped, attached again and restarted. Failures are only logged, so the
 * view stays on screen with no preview. Nothing here opens or releases the camera, so the owner
 * must keep it open while the surface exists.
 */
package com.alriza.core.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the preview of an open camera. The camera is opened, started and released by its owner
 * (CameraController); this view only hands it its surface, and restarts the preview when the
 * surface changes.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Used by every surface callback below; this class never opens, reconfigures or releases it.
     */
    private final Camera camera;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        // Registering in the constructor makes surfaceCreated run when the surface first appears,
        // before any other callback here.
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A camera that is already released or busy makes these calls throw RuntimeException. That
        // is caught together with the IOException from setPreviewDisplay, so a failed start leaves
        // a blank view instead of a crash.
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e("CameraPreview", "Camera preview failed to start: " + e.getLocalizedMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Without a surface there is nothing to attach, so the preview is neither stopped nor
        // restarted.
        if (holder.getSurface() == null) {
            return;
        }
        // The preview must be stopped before its surface is set again.
        try {
            camera.stopPreview();
        } catch (RuntimeException ignored) {
            // The preview was not running.
        }
        // Attaching the holder again and restarting makes the preview pick up the surface's new
        // size and format.
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e("CameraPreview", "Camera preview failed to restart: " + e.getLocalizedMessage());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The owner stops and releases the camera.
    }
}
