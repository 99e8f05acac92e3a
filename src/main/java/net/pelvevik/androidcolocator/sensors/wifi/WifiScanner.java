/*
 * Runs its own looper thread, and the handler exists only once run() has built it, so settings
 * cannot be delivered before then. A settings message registers the receiver for scan results on
 * that thread and starts scanRound, which requests a scan and reschedules itself. Each results
 * broadcast becomes one message per access point, posted to the connector's handler.
 */
package net.pelvevik.androidcolocator.sensors.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import net.pelvevik.androidcolocator.connection.ServerConnector;
import net.pelvevik.androidcolocator.messaging.WifiMessage;
import net.pelvevik.androidcolocator.messaging.WifiSettings;
import net.pelvevik.androidcolocator.sensors.MessageTarget;
import net.pelvevik.androidcolocator.util.LogHelper;
import net.pelvevik.androidcolocator.util.MessageType;
import net.pelvevik.androidcolocator.util.SettingsMessage;

/**
 * Wi-Fi scans on a thread of its own, every scanInterval of the server's Wi-Fi settings; each access
 * point in the results is queued for the server as a WifiMessage.
 */
public final class WifiScanner extends BroadcastReceiver implements MessageTarget, Runnable {
    private final Context context;
    private final ServerConnector connector;
    private final WifiManager wifiManager;
    /**
     * Volatile because run() sets it on the scanner thread while other threads read it through
     * getHandler; it is null until then.
     */
    private volatile Handler handler;
    private WifiSettings settings;
    /**
     * Tracked because unregistering a receiver that is not registered throws.
     */
    private boolean registered;

    private final Runnable scanRound = new Runnable() {
        @Override
        public void run() {
            if (wifiManager != null && wifiManager.isWifiEnabled()) {
                wifiManager.startScan();
            } else {
                LogHelper.info();
            }
            // Reposted whether or not Wi-Fi is on, so scans resume once it is enabled; a missing
            // scanInterval means every 60000 ms.
            handler.postDelayed(this, settings.scanInterval != null ? settings.scanInterval : 60000L);
        }
    };

    public WifiScanner(Context context, ServerConnector connector) {
        this.context = context;
        this.connector = connector;
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        connector.addListener(this);
    }

    /** The scanner's thread: it takes settings until its looper quits. */
    @Override
    public void run() {
        Looper.prepare();
        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == SettingsMessage.WIFI_SETTINGS_MESSAGE.code) {
                    // stop() clears the old round and the old registration first, so repeated
                    // settings keep one receiver and one scan loop.
                    stop();
                    settings = (WifiSettings) message.obj;
                    // Passing handler as the scheduler makes onReceive run on this thread,
                    // alongside the settings handling.
                    context.registerReceiver(WifiScanner.this,
                            new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION), null, handler);
                    registered = true;
                    scanRound.run();
                } else if (message.what == SettingsMessage.STOP_WIFI.code) {
                    stop();
                }
            }
        };
        Looper.loop();
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    private void stop() {
        handler.removeCallbacks(scanRound);
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Handler target = connector.handler;
        if (target == null || wifiManager == null) {
            return;
        }
        // Every result in the latest list is sent, stamped with the time of receipt rather than
        // the time of the scan.
        for (ScanResult result : wifiManager.getScanResults()) {
            WifiMessage message = new WifiMessage.Builder()
                    .bssid(result.BSSID)
                    .rssi(result.level)
                    .timestamp(System.currentTimeMillis())
                    .build();
            target.sendMessage(Message.obtain(target, MessageType.WIFI.code, message));
        }
    }
}
