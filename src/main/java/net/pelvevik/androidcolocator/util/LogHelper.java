/*
 * Callers pass nothing; entries go under one tag at info or error level.
 */
package net.pelvevik.androidcolocator.util;

import android.util.Log;

/** The client's log: each entry names the method and line it was written from. */
public final class LogHelper {
    private static final String TAG = "CoLocator";

    private LogHelper() {
    }

    public static void info() {
        Log.i(TAG, caller());
    }

    public static void error() {
        Log.e(TAG, caller());
    }

    private static String caller() {
        // Index 0 is caller(), 1 is info() or error(), and 2 is the method that called them; for
        // example, a call in BluetoothScanner.stopScanning logs that class, method and line.
        StackTraceElement at = new Throwable().getStackTrace()[2];
        return at.getClassName() + "." + at.getMethodName() + ":" + at.getLineNumber();
    }
}
