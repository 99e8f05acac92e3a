/*
 * Reads facts about the device on demand: build identity from Build, display size from the window
 * service, and Wi-Fi state from WifiManager. The held context is used only to look up system
 * services; Wi-Fi uses the application context when there is one. Every Wi-Fi getter except
 * isWifiOn starts from getConnectedWifiInfo, so they all agree on when the device counts as
 * connected.
 */
package com.rendarex.data.util;

import android.content.Context;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.WindowManager;

import java.util.Locale;

/**
 * Facts about this device and its Wi-Fi, read at call time. Wi-Fi values are null or 0 when Wi-Fi
 * is off, not connected, or may not be read.
 */
public class Device {

    private final Context context;

    public Device(Context context) {
        this.context = context;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getModel() {
        return Build.MODEL;
    }

    /**
     * Full size of the default display in pixels, x by y.
     */
    public Point getDisplayDimensionPoint() {
        Point size = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            // getRealSize includes the system bars. Without a window service the point stays 0 by
            // 0.
            windowManager.getDefaultDisplay().getRealSize(size);
        }
        return size;
    }

    public boolean isWifiOn() {
        WifiManager wifiManager = getWifiManager();
        try {
            // A SecurityException, thrown without the Wi-Fi state permission, counts as Wi-Fi off.
            return wifiManager != null && wifiManager.isWifiEnabled();
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * Connected means Wi-Fi is on and associated with an access point.
     */
    public boolean isWifiConnected() {
        return getConnectedWifiInfo() != null;
    }

    /**
     * The network name without the quotes Android puts around it.
     */
    public String getWifiSSID() {
        WifiInfo wifiInfo = getConnectedWifiInfo();
        // UNKNOWN_SSID is what Android reports when the name may not be read, for example without
        // location permission, so it is treated as having no name.
        if (wifiInfo == null || wifiInfo.getSSID() == null || WifiManager.UNKNOWN_SSID.equals(wifiInfo.getSSID())) {
            return null;
        }
        String ssid = wifiInfo.getSSID();
        // The length check keeps a lone quote from counting as both the start and the end. A name
        // given in quotes, such as "Cafe", comes back as Cafe, and an unquoted name is returned as
        // it is.
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * Received signal strength of the connected access point in dBm (e.g. -60), or 0.
     */
    public int getWifiStrength() {
        WifiInfo wifiInfo = getConnectedWifiInfo();
        return wifiInfo == null ? 0 : wifiInfo.getRssi();
    }

    /**
     * This device's IPv4 address on the Wi-Fi network, such as "192.168.1.20".
     */
    public String getLocalWifiIP() {
        WifiInfo wifiInfo = getConnectedWifiInfo();
        // An address of 0 means none has been assigned yet.
        if (wifiInfo == null || wifiInfo.getIpAddress() == 0) {
            return null;
        }
        // WifiInfo gives the address as an int with the first octet in the lowest byte.
        int ip = wifiInfo.getIpAddress();
        return String.format(Locale.US, "%d.%d.%d.%d",
                ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff);
    }

    private WifiManager getWifiManager() {
        // Taken from the application context, as WifiManager held by an activity context leaks it.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
    }

    private WifiInfo getConnectedWifiInfo() {
        WifiManager wifiManager = getWifiManager();
        try {
            if (wifiManager == null || !wifiManager.isWifiEnabled()) {
                return null;
            }
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // A network id of -1 means the radio is on but not associated with any network.
            if (wifiInfo == null || wifiInfo.getNetworkId() == -1) {
                return null;
            }
            return wifiInfo;
        } catch (SecurityException e) {
            return null;
        }
    }
}
