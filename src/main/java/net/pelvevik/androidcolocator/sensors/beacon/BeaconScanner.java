package net.pelvevik.androidcolocator.sensors.beacon;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Collections;

import net.pelvevik.androidcolocator.connection.ServerConnector;
import net.pelvevik.androidcolocator.messaging.BeaconSettings;
import net.pelvevik.androidcolocator.messaging.IBeacon;
import net.pelvevik.androidcolocator.sensors.MessageTarget;
import net.pelvevik.androidcolocator.util.LogHelper;
import net.pelvevik.androidcolocator.util.MessageType;
import net.pelvevik.androidcolocator.util.SettingsMessage;

import okio.ByteString;

/**
 * iBeacon ranging by the server's beacon settings: a scan of scanDuration every scanInterval for
 * Apple's iBeacon advertisement (company 0x004C, type 0x02, length 0x15); each beacon seen is
 * queued for the server as an IBeacon message with its proximity UUID, major and minor.
 */
public final class BeaconScanner extends ScanCallback implements MessageTarget {
    private static final int APPLE = 0x004C;
    private static final byte[] IBEACON_PREFIX = {0x02, 0x15};

    private final ServerConnector connector;
    private final Handler handler;
    private BeaconSettings settings;
    private BluetoothLeScanner scanner;

    private final Runnable scanRound = new Runnable() {
        @Override
        public void run() {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            scanner = adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
            if (scanner == null) {
                LogHelper.info();
            } else {
                ScanFilter filter = new ScanFilter.Builder()
                        .setManufacturerData(APPLE, IBEACON_PREFIX, new byte[]{(byte) 0xff, (byte) 0xff}).build();
                scanner.startScan(Collections.singletonList(filter), new ScanSettings.Builder().build(), BeaconScanner.this);
                handler.postDelayed(stopScan, settings.scanDuration != null ? settings.scanDuration : 10000L);
            }
            handler.postDelayed(this, settings.scanInterval != null ? settings.scanInterval : 60000L);
        }
    };

    private final Runnable stopScan = new Runnable() {
        @Override
        public void run() {
            stopScanning();
        }
    };

    public BeaconScanner(Context context, ServerConnector connector) {
        this.connector = connector;
        this.handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message message) {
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

    private void stop() {
        handler.removeCallbacks(scanRound);
        handler.removeCallbacks(stopScan);
        stopScanning();
    }

    private void stopScanning() {
        if (scanner != null) {
            try {
                scanner.stopScan(this);
            } catch (IllegalStateException e) {
                LogHelper.error();
            }
            scanner = null;
        }
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        byte[] data = result.getScanRecord() != null ? result.getScanRecord().getManufacturerSpecificData(APPLE) : null;
        // Type and length, then the 16-byte UUID, the major and minor (big-endian) and the tx power.
        if (data == null || data.length < 23 || data[0] != IBEACON_PREFIX[0] || data[1] != IBEACON_PREFIX[1]) {
            return;
        }
        IBeacon message = new IBeacon.Builder()
                .uuid(ByteString.of(data, 2, 16))
                .major(((data[18] & 0xff) << 8) | (data[19] & 0xff))
                .minor(((data[20] & 0xff) << 8) | (data[21] & 0xff))
                .rssi(result.getRssi())
                .timestamp(System.currentTimeMillis())
                .build();
        Handler target = connector.handler;
        if (target != null) {
            target.sendMessage(Message.obtain(target, MessageType.IBEACON.code, message));
        }
    }
}
