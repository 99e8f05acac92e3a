/*
 * Builds one Device description lazily and hands that same instance to every caller. The
 * constructor fills it from DeviceUtils, from Build and from a fixed type string.
 */
package com.belrelia.sdk.core.managers;

import android.content.pm.PackageInfo;
import android.os.Build;

import com.belrelia.sdk.core.models.Device;
import com.belrelia.sdk.core.utils.DeviceUtils;

/**
 * Process-wide holder of the device the SDK runs on. The device is described once, on first use,
 * so Settings must hold a context by then.
 */
public final class DeviceManager {

    private static final String DEVICE_TYPE = "android";

    /**
     * Created inside the synchronized getInstance, so two threads asking at once still share one
     * Device.
     */
    private static DeviceManager instance;

    private final Device currentDevice;

    private DeviceManager() {
        currentDevice = new Device();
        currentDevice.setId(DeviceUtils.getDeviceId());
        currentDevice.setType(DEVICE_TYPE);
        // The name joins manufacturer and model with one space, e.g. manufacturer "X" and model
        // "Y" give "X Y".
        currentDevice.setName(Build.MANUFACTURER + " " + Build.MODEL);
        currentDevice.setOs(DeviceUtils.getOperatingSystemVersion());
        currentDevice.setCarrier(DeviceUtils.getNetworkCarrier());

        PackageInfo packageInfo = DeviceUtils.getPackageInfo();
        // Without package info the app version is simply left unset.
        if (packageInfo != null) {
            currentDevice.setAppVersion(packageInfo.versionName);
        }
    }

    public static synchronized DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    /**
     * The same object on every call, so a change such as a new push id is seen by every reader.
     */
    public Device getCurrentDevice() {
        return currentDevice;
    }
}
