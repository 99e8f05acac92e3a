/*
 * Runs the camera screen as two states, keyed on photoData. A null value means the live preview
 * with the capture and camera-switch buttons; a non-null value means the taken photo with retake
 * and share. CameraController owns the camera and its preview, and the camera is released on
 * pause, after a capture and on leaving. Camera permission is handled through permissionExplained,
 * permissionRequested and the stored acceptance in Preferences. PhotoPresenter, attached in
 * onViewCreated, fetches the postcard and does the upload, reporting back through showUploading,
 * photoUploaded and showError.
 */
package com.alriza.core.fragment.photo;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alriza.core.camera.CameraController;
import com.alriza.core.fragment.PhotoDescriptionFragment;
import com.rendarex.common.fragment.CliveFragment;
import com.rendarex.data.helper.Preferences;
import com.rendarex.sdk.fragment.PermissionFragment;

import java.io.ByteArrayOutputStream;

import uk.co.o2.android.academy.R;

/**
 * The camera of the live photo wall: a preview, then the photo taken, which can be taken again or
 * shared to the live wall. The camera permission is explained in a PermissionFragment first, and
 * sharing is agreed to in one; the host activity (PhotoActivity) gets the choices and calls back
 * updateCameraPermission and shareToLiveWall, and forwards the permission results here.
 */
public class PhotoFragment extends CliveFragment implements PhotoPresenter.PhotoView {

    /**
     * Requested through the activity, so the activity receives this code unchanged and forwards it.
     */
    private static final int CAMERA_PERMISSION_REQUEST = 124;

    private CameraController cameraController;
    private PhotoPresenter presenter;
    private Preferences preferences;

    private FrameLayout previewLayout;
    private ImageView photoImage;
    private Button captureButton;
    private Button retakeButton;
    private Button shareButton;
    private Button toggleCameraButton;
    private ProgressBar progressBar;

    /**
     * The JPEG of the photo taken, upright; null while the preview is shown.
     */
    private byte[] photoData;
    /**
     * permissionExplained is set when the explanation dialog is shown, and permissionRequested
     * while a system request is outstanding. onResume checks both, so coming back from either
     * dialog does not restart the permission flow.
     */
    private boolean permissionExplained;
    private boolean permissionRequested;

    public static PhotoFragment newInstance() {
        return new PhotoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo, container, false);
        previewLayout = (FrameLayout) view.findViewById(R.id.camera_preview);
        photoImage = (ImageView) view.findViewById(R.id.photo_image);
        captureButton = (Button) view.findViewById(R.id.capture_button);
        retakeButton = (Button) view.findViewById(R.id.retake_button);
        shareButton = (Button) view.findViewById(R.id.share_button);
        toggleCameraButton = (Button) view.findViewById(R.id.toggle_camera_button);
        progressBar = (ProgressBar) view.findViewById(android.R.id.progress);

        captureButton.setOnClickListener(v -> takePhoto());
        retakeButton.setOnClickListener(v -> retake());
        shareButton.setOnClickListener(v -> askToShare());
        // Switching camera is ignored without the permission, because there is then no preview to
        // switch.
        toggleCameraButton.setOnClickListener(v -> {
            if (hasCameraPermission()) {
                cameraController.toggleCamera();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        preferences = new Preferences(getContext());
        // The controller needs the preview container, so it is made after onCreateView.
        // loadPostCards runs now, so the postcard id can arrive while the user takes the photo; an
        // upload sent before it arrives uses id 0.
        cameraController = new CameraController(getActivity(), previewLayout);
        presenter = new PhotoPresenter(getContext());
        presenter.attachView(this);
        presenter.loadPostCards();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume with no photo starts the permission flow. Later resumes, for example
        // after the explanation dialog or the system prompt, only restart the preview, and only if
        // the permission is now held. While a photo is shown, nothing happens here, because the
        // camera was released when the photo was taken.
        if (photoData == null && !permissionRequested && !permissionExplained) {
            updateCameraPermission();
        } else if (photoData == null && hasCameraPermission()) {
            cameraController.restartPreview();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.stop();
    }

    /**
     * Starts the preview when the camera may be used. Otherwise the permission is explained first;
     * once explained (or accepted before), the system is asked for it.
     */
    public void updateCameraPermission() {
        // With no camera feature, only a toast is shown and the screen stays as it is.
        if (!cameraController.hasCameraFeature()) {
            Toast.makeText(getContext(), R.string.camera_not_accessible, Toast.LENGTH_LONG).show();
            return;
        }
        if (hasCameraPermission()) {
            showPreview();
        } else if (permissionExplained || preferences.getCameraPermission()) {
            // This branch is reached once the explanation has been shown here or accepted on an
            // earlier visit. Storing the acceptance means later visits skip the explanation and
            // ask the system at once.
            preferences.saveCameraPermissionAccepted();
            permissionRequested = true;
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA},
                    CAMERA_PERMISSION_REQUEST);
        } else {
            // The flag is set before the dialog is shown, so onResume, which runs again when the
            // dialog ends, does not show the dialog a second time.
            permissionExplained = true;
            PermissionFragment.newInstance(PermissionFragment.Permissions.CAMERA,
                    getString(R.string.camera_permission_title),
                    getString(R.string.camera_permission_description))
                    .show(getFragmentManager(), "camera-permission");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CAMERA_PERMISSION_REQUEST) {
            // The flag is cleared whatever the outcome. A refusal, or an empty result from an
            // interrupted request, shows a toast and then closes the whole activity.
            permissionRequested = false;
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showPreview();
            } else {
                Toast.makeText(getContext(), R.string.camera_not_accessible, Toast.LENGTH_LONG).show();
                getActivity().finish();
            }
        }
    }

    /**
     * Uploads the photo taken and shares it to the live wall; sharing counts as agreed from now on.
     */
    public void shareToLiveWall() {
        // Without a photo this does nothing, so a dialog answer that arrives after a retake sends
        // nothing.
        if (photoData != null) {
            // The agreement is stored before the upload, so it stays stored even if the upload
            // fails.
            preferences.saveSelfiePermissionAccepted();
            presenter.uploadPhoto(photoData, true);
        }
    }

    /**
     * While a photo is shown, back returns to the preview and false is returned; otherwise true,
     * and the screen may close.
     */
    public boolean notifyBackPressed() {
        if (photoData != null) {
            retake();
            return false;
        }
        releaseCamera();
        return true;
    }

    @Override
    public void showUploading() {
        progressBar.setVisibility(View.VISIBLE);
        shareButton.setEnabled(false);
        retakeButton.setEnabled(false);
    }

    /**
     * The shared photo is followed by the selfie page, which closes the screen when tapped.
     */
    @Override
    public void photoUploaded(String imageUrl) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(getContext(), R.string.photo_shared, Toast.LENGTH_SHORT).show();
        photoData = null;
        // This replaces whatever is in R.id.container with the description page. The transaction
        // is not added to the back stack, so back does not return to the photo.
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.container, new PhotoDescriptionFragment())
                .commit();
    }

    @Override
    public void showError(String message) {
        progressBar.setVisibility(View.GONE);
        // Share and retake are enabled again so the user can retry or start over. A null message
        // falls back to the generic upload-failure text.
        shareButton.setEnabled(true);
        retakeButton.setEnabled(true);
        Toast.makeText(getContext(), message != null ? message : getString(R.string.photo_upload_failed),
                Toast.LENGTH_LONG).show();
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void showPreview() {
        photoData = null;
        photoImage.setVisibility(View.GONE);
        previewLayout.setVisibility(View.VISIBLE);
        captureButton.setVisibility(View.VISIBLE);
        toggleCameraButton.setVisibility(View.VISIBLE);
        retakeButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        cameraController.restartPreview();
    }

    private void takePhoto() {
        final Camera camera = cameraController.getCamera();
        // After releaseCamera the controller has no camera, and a capture tap then does nothing.
        if (camera == null) {
            return;
        }
        // The button stays disabled until the picture callback or a failure, so a second tap
        // cannot call takePicture while one is in progress. takePicture throws a RuntimeException
        // when the camera cannot take a picture.
        captureButton.setEnabled(false);
        try {
            // Only the JPEG callback is given; the shutter and raw callbacks are null.
            camera.takePicture(null, null, (data, takenWith) -> {
                captureButton.setEnabled(true);
                showPhoto(data);
            });
        } catch (RuntimeException e) {
            captureButton.setEnabled(true);
            Toast.makeText(getContext(), R.string.camera_not_accessible, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The picture is turned by the preview's rotation (and mirrored back for the front camera), so
     * the photo shown and sent looks as the preview did.
     */
    private void showPhoto(byte[] jpeg) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (bitmap == null) {
            Toast.makeText(getContext(), R.string.camera_not_accessible, Toast.LENGTH_LONG).show();
            return;
        }
        Matrix matrix = new Matrix();
        // postRotate followed by postScale rotates first and then flips horizontally. For example,
        // with a rotation of 90 on the front camera, the image is turned 90 degrees and then
        // mirrored left to right.
        matrix.postRotate(cameraController.getDisplayRotation());
        if (cameraController.isFrontCamera()) {
            matrix.postScale(-1, 1);
        }
        // With filtering on, createBitmap applies the matrix and returns a new bitmap sized to the
        // rotated bounds; for example, a 1600x1200 frame turned 90 degrees becomes 1200x1600.
        Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        upright.compress(Bitmap.CompressFormat.JPEG, CameraController.getJpegQuality(), out);
        // The re-encoded bytes are what gets uploaded, not the camera's original JPEG.
        photoData = out.toByteArray();

        // The camera is released as soon as the still is captured. A retake goes through
        // showPreview, which calls restartPreview.
        releaseCamera();
        photoImage.setImageBitmap(upright);
        photoImage.setVisibility(View.VISIBLE);
        previewLayout.setVisibility(View.GONE);
        captureButton.setVisibility(View.GONE);
        toggleCameraButton.setVisibility(View.GONE);
        retakeButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);
    }

    private void retake() {
        // Without the permission, a retake leaves the photo on screen.
        if (hasCameraPermission()) {
            showPreview();
        }
    }

    /**
     * Sharing is agreed to once, in a PermissionFragment; its ENABLE comes back as shareToLiveWall.
     */
    private void askToShare() {
        // Once sharing has been agreed to, later shares skip the dialog.
        if (preferences.getSelfiePermission()) {
            shareToLiveWall();
        } else {
            PermissionFragment.newInstance(PermissionFragment.Permissions.NONE,
                    getString(R.string.selfie_permission_title),
                    getString(R.string.selfie_permission_description))
                    .show(getFragmentManager(), "share-permission");
        }
    }

    private void releaseCamera() {
        // cameraController is null until onViewCreated. setCamera(null) afterwards stops takePhoto
        // and later releases from using the camera that has just been released.
        Camera camera = cameraController != null ? cameraController.getCamera() : null;
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            cameraController.setCamera(null);
        }
    }
}
