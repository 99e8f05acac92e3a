/*
 * Runs a repeating Bluetooth LE scan cycle on the looper of the thread that constructs it. A
 * settings message starts the cycle. scanRound then starts a scan and schedules both its stop and
 * the next round, and each result becomes a message posted to the connector's handler. Subclasses
 * change what is scanned for through startScan and onScanResult.
 */
package net.pelvevik.androidcolocator.sensors.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import net.pelvevik.androidcolocator.connection.ServerConnector;
import net.pelvevik.androidcolocator.messaging.BeaconSettings;
import net.pelvevik.androidcolocator.messaging.Bluetooth;
import net.pelvevik.androidcolocator.sensors.MessageTarget;
import net.pelvevik.androidcolocator.util.LogHelper;
import net.pelvevik.androidcolocator.util.MessageType;
import net.pelvevik.androidcolocator.util.SettingsMessage;

/**
 * Bluetooth LE scans by the server's beacon settings: a scan of scanDuration every scanInterval;
 * each device seen is queued for the server as a Bluetooth message. BeaconScanner scans the same way
 * with its own filter and message.
 */
public class BluetoothScanner extends ScanCallback implements MessageTarget {
    private final ServerConnector connector;
    private final Handler handler;
    /**
     * Set by each settings message and read by scanRound, so no round runs before the first
     * settings arrive.
     */
    private BeaconSettings settings;
    /**
     * The scanner of the current round, or null when no scan is running; stopScanning uses it to
     * stop exactly the scan that was started.
     */
    private BluetoothLeScanner scanner;

    private final Runnable scanRound = new Runnable() {
        @Override
        public void run() {
            scanner = scanner();
            if (scanner == null) {
                LogHelper.info();
            } else {
                startScan(scanner);
                // Example: with scanDuration 5000 and scanInterval 20000, scans run from 0 to 5 s,
                // then 20 to 25 s, and so on. Missing values fall back to 10000 and 60000 ms.
                handler.postDelayed(stopScan, settings.scanDuration != null ? settings.scanDuration : 10000L);
            }
            // The next round is scheduled even when Bluetooth is off, so scanning resumes by
            // itself once the adapter is back.
            handler.postDelayed(this, settings.scanInterval != null ? settings.scanInterval : 60000L);
        }
    };

    private final Runnable stopScan = new Runnable() {
        @Override
        public void run() {
            stopScanning();
        }
    };

    public BluetoothScanner(Context context, ServerConnector connector) {
        this.connector = connector;
        this.handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message message) {
                // stop() runs before the new settings are taken so the old round's pending
                // callbacks are cleared; otherwise each settings message would add another
                // interleaved cycle.
                if (message.what == SettingsMessage.BT_SETTINGS_MESSAGE.code) {
                    stop();
                    settings = (BeaconSettings) message.obj;
                    scanRound.run();
                } else if (message.what == SettingsMessage.STOP_BT.code) {
                    stop();
                }
            }
        };
        connector.addListener(this);
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    /** Starts one scan round's scan; this object takes the results. */
    protected void startScan(BluetoothLeScanner scanner) {
        scanner.startScan(this);
    }

    /** Queues a message of the given type for the server (dropped while the connector has no thread). */
    protected void send(MessageType type, Object message) {
        Handler target = connector.handler;
        if (target != null) {
            target.sendMessage(Message.obtain(target, type.code, message));
        }
    }

    private static BluetoothLeScanner scanner() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Looked up each round because the adapter can be switched off or on between rounds; a
        // null result makes the round skip its scan.
        return adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
    }

    private void stop() {
        handler.removeCallbacks(scanRound);
        handler.removeCallbacks(stopScan);
        stopScanning();
    }

    private void stopScanning() {
        if (scanner != null) {
            try {
                // Caught so that a failure while stopping still clears the reference below.
                scanner.stopScan(this);
            } catch (IllegalStateException e) {
                LogHelper.error();
            }
            scanner = null;
        }
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        Bluetooth message = new Bluetooth.Builder()
                .identifier(result.getDevice().getAddress())
                .rssi(result.getRssi())
                .timestamp(System.currentTimeMillis())
                .build();
        send(MessageType.BLUETOOTH, message);
    }
}
