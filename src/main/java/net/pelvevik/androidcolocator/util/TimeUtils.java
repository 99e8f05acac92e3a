/*
 * A single clock for message timestamps; the context argument does not affect the result.
 */
package net.pelvevik.androidcolocator.util;

import android.content.Context;

/** Times stamped on the messages. */
public final class TimeUtils {
    private TimeUtils() {
    }

    /** The wall-clock time in milliseconds since the epoch. */
    public static long currentTime(Context context) {
        return System.currentTimeMillis();
    }
}
