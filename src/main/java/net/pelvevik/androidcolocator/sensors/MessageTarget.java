/*
 * Scanners expose the handler that the connector posts settings messages to.
 */
package net.pelvevik.androidcolocator.sensors;

import android.os.Handler;

/** Takes the connector's settings messages (see util.SettingsMessage) on its handler. */
public interface MessageTarget {
    Handler getHandler();
}
