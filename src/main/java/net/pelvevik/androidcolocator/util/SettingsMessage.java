/*
 * Codes the connector uses when posting to scanners. The 101–108 range keeps them apart from
 * MessageType's 1–7, and scanners ignore codes they do not check.
 */
package net.pelvevik.androidcolocator.util;

/**
 * What the connector tells its listeners (the scanners), as the {@code what} of an
 * android.os.Message: new settings for a sensor (the settings message as obj), stop a sensor, or a
 * change of the connection.
 */
public enum SettingsMessage {
    GEO_SETTINGS_MESSAGE(101),
    STOP_GEO(102),
    BT_SETTINGS_MESSAGE(103),
    STOP_BT(104),
    WIFI_SETTINGS_MESSAGE(105),
    STOP_WIFI(106),
    ONLINE_MESSAGE(107),
    OFFLINE_MESSAGE(108);

    public final int code;

    SettingsMessage(int code) {
        this.code = code;
    }
}
