/*
 * Writes a fixed Android id into secure settings before super.onCreate runs the app's startup, so
 * anything that reads the device id during startup finds a value.
 */
package uk.co.o2.android.academy;

import android.provider.Settings;

/**
 * The app's own Application on a device that has an Android id, as every real device does
 * (Robolectric's has none); robolectric.properties makes it the application of every test and of
 * the start. The ticketing SDK, started by the app, registers this device with its stand-in.
 */
public class DeviceApplication extends com.alriza.core.activity.Application {
    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "test-device-1");
        super.onCreate();
    }
}
