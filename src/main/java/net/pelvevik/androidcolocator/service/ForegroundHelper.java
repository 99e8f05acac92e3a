/*
 * Bundles the service and notification details handed to the connector, plus a check of whether
 * that service is currently in the foreground.
 */
package net.pelvevik.androidcolocator.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;

/**
 * What the connector needs to put its service in the foreground when the server asks: the service,
 * and the notification's text, small icon (-1 if none) and channel id.
 */
public final class ForegroundHelper {
    public final Service service;
    public final Context context;
    public final String text;
    public final int icon;
    public final String channelId;

    public ForegroundHelper(Service service, Context context, String text, int icon, String channelId) {
        this.service = service;
        this.context = context;
        this.text = text;
        this.icon = icon;
        this.channelId = channelId;
    }

    /** Whether the service runs in the foreground now, as the system reports it. */
    public boolean isForeground() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            // Matches by class name and returns the foreground flag of the first match; the result
            // is false when the service is not listed or there is no activity manager.
            for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (info.service.getClassName().equals(service.getClass().getName())) {
                    return info.foreground;
                }
            }
        }
        return false;
    }
}
