/*
 * Checks whether an Android runtime permission is granted and, if not, asks for it, reporting the
 * outcome through a PermissionCallback. checkAndRequestPermission stores the permission, callback,
 * message and request code in fields that onClick and onRequestPermissionResult read later, so it
 * must run first. The request goes either straight to the system or through an OK/Cancel alert
 * whose buttons come back to onClick. The hosting activity has to forward its permission result to
 * onRequestPermissionResult.
 */
package com.belrelia.sdk.ui.manager;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.belrelia.sdk.core.analytics.AnalyticsManager;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.listeners.PermissionCallback;
import com.belrelia.sdk.ui.utilities.Alert;

/**
 * Permission manager
 */
public class PermissionManager implements DialogInterface.OnClickListener {
    private Activity activity;
    private String requestedPermission;
    private PermissionCallback callback;
    private int messageResourceId;
    private int requestCodeId;

    /**
     * Constructor
     *
     * @param activity activity
     */
    public PermissionManager(Activity activity) {
        this.activity = activity;
    }

    private void activityRequestPermission() {
        ActivityCompat.requestPermissions(this.activity,
                new String[]{this.requestedPermission},
                this.requestCodeId);
    }

    /**
     * Maps READ_CONTACTS to code 100 and both location permissions to 101. Any other permission
     * keeps the previous message and code, which are 0 before a known permission is seen.
     */
    private void getPermissionData(String requestedPermission) {
        switch (requestedPermission) {
            case Manifest.permission.READ_CONTACTS:
                this.messageResourceId = R.string.contact_permissions_message;
                this.requestCodeId = 100;
                break;

            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                this.messageResourceId = R.string.location_permissions_message;
                this.requestCodeId = 101;
                break;

            default:
                // Unknown permission: keep the previous message and request code
                break;
        }
    }

    private void requestPermission() {
        // When the system reports no rationale is needed, an alert with the mapped message is
        // shown with this manager as listener, so its buttons reach onClick. Otherwise the system
        // dialog is requested at once.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this.activity, this.requestedPermission)) {
            Alert.showMessageOKCancel(this.messageResourceId, activity, this, this);
        } else {
            this.activityRequestPermission();
        }
    }

    /**
     * Check & Request permission
     *
     * @param requestedPermission requested permission
     * @param callback            callback
     */
    public void checkAndRequestPermission(String requestedPermission, PermissionCallback callback) {
        this.requestedPermission = requestedPermission;
        this.callback = callback;

        this.getPermissionData(requestedPermission);

        // Example: ACCESS_COARSE_LOCATION already granted calls back true with no dialog. If it is
        // not granted, the request uses code 101.
        if (this.isPermissionEnabled(requestedPermission)) {
            // permission is enabled
            callback.onResult(true);
        } else {
            this.requestPermission();
        }
    }

    /**
     * Is permission enabled boolean
     *
     * @param requestedPermission requested permission
     * @return true when the permission is granted
     */
    public boolean isPermissionEnabled(String requestedPermission) {
        int status = ContextCompat.checkSelfPermission(activity, requestedPermission);

        return status == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                ActivityCompat.requestPermissions(activity,
                        new String[]{requestedPermission},
                        requestCodeId);
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                // Cancel closes the activity, and the callback gets no result for this request.
                activity.finish();
                break;
        }

        // Runs for every button value, not only positive and negative.
        AnalyticsManager.getInstance().trackDevicePermissions();
    }

    /**
     * Request permission result
     *
     * @param requestCode  code
     * @param permissions  permissions
     * @param grantResults results
     */
    public void onRequestPermissionResult(int requestCode, String permissions[], int[] grantResults) {
        // True only when the code matches the stored one and the first grant result is granted. An
        // empty result array, a denial or another code all give false.
        if (requestCode == requestCodeId) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callback.onResult(true);
            } else {
                callback.onResult(false);
            }
        } else {
            callback.onResult(false);
        }
    }

}
