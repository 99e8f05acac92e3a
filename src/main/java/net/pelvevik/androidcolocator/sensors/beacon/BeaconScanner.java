/*
 * Narrows BluetoothScanner to iBeacon advertisements. It swaps in a scan with a manufacturer-data
 * filter and parses each matching record into an IBeacon message. The base class keeps the scan
 * schedule and the settings handling.
 */
package net.pelvevik.androidcolocator.sensors.beacon;

import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import java.util.Collections;

import net.pelvevik.androidcolocator.connection.ServerConnector;
import net.pelvevik.androidcolocator.messaging.IBeacon;
import net.pelvevik.androidcolocator.sensors.bluetooth.BluetoothScanner;
import net.pelvevik.androidcolocator.util.MessageType;

import okio.ByteString;

/**
 * iBeacon ranging by the server's beacon settings: a scan of scanDuration every scanInterval (as
 * BluetoothScanner's) for Apple's iBeacon advertisement (company 0x004C, type 0x02, length 0x15);
 * each beacon seen is queued for the server as an IBeacon message with its proximity UUID, major
 * and minor.
 */
public final class BeaconScanner extends BluetoothScanner {
    private static final int APPLE = 0x004C;
    private static final byte[] IBEACON_PREFIX = {0x02, 0x15};

    public BeaconScanner(Context context, ServerConnector connector) {
        super(context, connector);
    }

    @Override
    protected void startScan(BluetoothLeScanner scanner) {
        // The 0xff mask bytes make the filter compare both prefix bytes exactly, so only records
        // under manufacturer id APPLE that start with 0x02 0x15 reach the callback.
        ScanFilter filter = new ScanFilter.Builder()
                .setManufacturerData(APPLE, IBEACON_PREFIX, new byte[]{(byte) 0xff, (byte) 0xff}).build();
        scanner.startScan(Collections.singletonList(filter), new ScanSettings.Builder().build(), this);
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        byte[] data = result.getScanRecord() != null ? result.getScanRecord().getManufacturerSpecificData(APPLE) : null;
        // Type and length, then the 16-byte UUID, the major and minor (big-endian) and the tx power.
        if (data == null || data.length < 23 || data[0] != IBEACON_PREFIX[0] || data[1] != IBEACON_PREFIX[1]) {
            // The record is checked again so that a short or foreign record is dropped before any
            // index below is read; 23 bytes is 2 prefix + 16 UUID + 2 major + 2 minor + 1 tx
            // power.
            return;
        }
        // Masking with 0xff stops sign extension. Bytes 0x01 and 0x2C give major (1 << 8) | 44 =
        // 300, whereas 0x9C unmasked would yield -100 instead of 156.
        IBeacon message = new IBeacon.Builder()
                .uuid(ByteString.of(data, 2, 16))
                .major(((data[18] & 0xff) << 8) | (data[19] & 0xff))
                .minor(((data[20] & 0xff) << 8) | (data[21] & 0xff))
                .rssi(result.getRssi())
                .timestamp(System.currentTimeMillis())
                .build();
        send(MessageType.IBEACON, message);
    }
}
