/*
 * Wraps the support-library location permission check and request. The check looks at fine
 * location alone, while the request asks for fine and coarse together. The request's result comes
 * back through the activity callback, not through a return value here.
 */
package com.rendarex.sdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * The location permission the indoor map needs to show the user's position.
 */
public final class PermissionUtil {

    /**
     * The permissions and grant results handed to onRequestPermissionsResult follow this order.
     */
    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private PermissionUtil() {
    }

    /**
     * True when fine location is granted; coarse location alone is not enough for indoor
     * positioning.
     */
    public static boolean hasPermission(Context context) {
        // ContextCompat works on every API level. Before runtime permissions existed, a permission
        // declared in the manifest reports as granted.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the location permissions; the answer arrives in the activity's
     * onRequestPermissionsResult with the given request code, fine location first.
     */
    public static void requestPermission(Activity activity, int requestCode) {
        // Returns at once without the answer. The caller must match the request code in its
        // callback and check hasPermission again.
        ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, requestCode);
    }
}
