/*
 * Single-method callback that receives only whether the permission was granted.
 */
package com.belrelia.sdk.ui.listeners;

/**
 * Result of a runtime permission request.
 */
public interface PermissionCallback {
    void onResult(boolean permissionGranted);
}
