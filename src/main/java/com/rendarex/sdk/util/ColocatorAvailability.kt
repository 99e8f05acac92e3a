/*
 * Answers a yes-or-no hardware question. It first asks the package manager for the Bluetooth LE
 * feature, and only then looks up the Bluetooth system service for an adapter.
 */
package com.rendarex.sdk.util

import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager

/**
 * Tells whether this device can run the colocator. The colocator locates the device from Bluetooth
 * LE beacons (besides GPS and Wi-Fi), so it needs Bluetooth LE hardware and a Bluetooth adapter.
 * Whether Bluetooth is switched on or location is permitted is not checked here: the colocator
 * reports those itself as capabilities and they can change while it runs.
 */
object ColocatorAvailability {

    fun isAvailable(context: Context): Boolean {
        // Without BLE the answer is false at once, before any system service is looked up.
        if (!context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return false
        }
        // A missing service passes this nullable cast as null, and a null manager or a null
        // adapter both give false.
        val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
        return manager?.adapter != null
    }
}
