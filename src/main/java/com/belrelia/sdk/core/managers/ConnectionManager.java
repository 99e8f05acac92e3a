/*
 * Reports network reachability on demand by asking Android's ConnectivityManager on each call;
 * nothing is cached, so the answer reflects the moment of the call.
 */
package com.belrelia.sdk.core.managers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belrelia.sdk.core.Settings;

/**
 * Tells whether the device can reach the network, read from the system connectivity service.
 */
public final class ConnectionManager {

    /**
     * Eager singleton with no state of its own.
     */
    private static final ConnectionManager instance = new ConnectionManager();

    private ConnectionManager() {
    }

    public static ConnectionManager getInstance() {
        return instance;
    }

    /**
     * True when there is an active network that is connected. Reads the context from Settings.
     */
    public boolean isConnected() {
        Context context = Settings.getInstance().getContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline rather than as an error.
        if (connectivityManager == null) {
            return false;
        }

        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
