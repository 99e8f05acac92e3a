package net.pelvevik.androidcolocator;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import net.pelvevik.androidcolocator.service.CoLocatorService;
import net.pelvevik.androidcolocator.util.ConnectorStrings;

/**
 * The client's entry: the app gives it the server's uri, its key, the foreground notification and
 * the user's aliases, and starts it; the service then keeps the connection to the server.
 */
public final class CoLocator {
    /** The preference file whose entries are sent to the server as aliases. */
    private static final String ALIAS_FILE = "net.pelvevik.androidcolocator";

    private static boolean debugging;

    private CoLocator() {
    }

    /** Whether the app is a debug build: the connector then broadcasts its stats. */
    public static boolean isDebugging() {
        return debugging;
    }

    /**
     * Keeps the server's uri, with the app's key as its last path segment, and starts the service.
     */
    public static void start(Context context, String serverUri, String key) {
        debugging = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        context.getSharedPreferences(ConnectorStrings.PREFERENCE_FILE.toString(), Context.MODE_PRIVATE).edit()
                .putString(ConnectorStrings.URI.toString(), serverUri + "/" + key)
                .apply();
        context.startService(new Intent(context, CoLocatorService.class));
    }

    /** What the notification of the foreground service shows, and on which channel. */
    public static void setNotification(Context context, int icon, String text, String channelId) {
        context.getSharedPreferences(ConnectorStrings.PREFERENCE_FILE.toString(), Context.MODE_PRIVATE).edit()
                .putInt(ConnectorStrings.NOTIFICATION_ICON.toString(), icon)
                .putString(ConnectorStrings.NOTIFICATION_TEXT.toString(), text)
                .putString(ConnectorStrings.NOTIFICATION_CHANNEL_ID.toString(), channelId)
                .apply();
    }

    /** Keeps an alias of the user; the connector sends the aliases to the server on each connect. */
    public static void addAlias(Context context, String key, String value) {
        context.getSharedPreferences(ALIAS_FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
