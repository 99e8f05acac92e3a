/*
 * Static device queries: the ANDROID_ID setting, the SIM operator name, the OS release string,
 * this app's package info, and whether Bluetooth and location are on. All methods except the OS
 * version and Bluetooth checks read their Context from Settings, so Settings must hold one before
 * they are called.
 */
package com.belrelia.sdk.core.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.belrelia.sdk.core.Settings;

public class DeviceUtils{

    public static String TAG = "DeviceUtils";
    public static String getDeviceId() {
        Context mContext = Settings.getInstance().getContext();
        ContentResolver cr = mContext.getContentResolver();
        String androidId = android.provider.Settings.Secure.getString(cr, android.provider.Settings.Secure.ANDROID_ID);
        return androidId;
    }

    public static String getNetworkCarrier() {
        Context mContext = Settings.getInstance().getContext();
        TelephonyManager telephonyManager = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE));
        return telephonyManager.getSimOperatorName();
    }
    public static String getOperatingSystemVersion(){
        String OSVersion = String.format("Android %s", Build.VERSION.RELEASE);
        return OSVersion;
    }

    /**
     * Returns null when the package manager cannot find this app's own package name.
     */
    public static PackageInfo getPackageInfo() {
        try {
            Context mContext = Settings.getInstance().getContext();
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            return info;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
    /**
     * Returns false only when an adapter exists and is off; a device with no adapter logs a
     * message and returns true.
     */
    public static boolean isBluetoothEnabled(){
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            Log.d(TAG, "Device does not support Bluetooth");
        } else if (!mBluetoothAdapter.isEnabled()) {
            return false;
        }else{
            return true;
        }
        return true;
    }

    public static boolean isLocationServiceEnabled() {

        Context mContext = Settings.getInstance().getContext();
        // From KitKat on, the LOCATION_MODE setting decides. If that setting is missing, the mode
        // stays 0, which is LOCATION_MODE_OFF, so the result is false. Older releases count
        // location as on when the allowed-providers list is non-empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            int locationMode = 0;
            try {
                locationMode = android.provider.Settings.Secure.getInt(mContext.getContentResolver(), android.provider.Settings.Secure.LOCATION_MODE);
            } catch (android.provider.Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            return locationMode != android.provider.Settings.Secure.LOCATION_MODE_OFF;
        } else {
            String locationProviders = android.provider.Settings.Secure.getString(mContext.getContentResolver(), android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }
}
