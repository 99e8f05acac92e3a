/*
 * A static connectivity check on ConnectivityManager's active network. A network that exists but
 * is still connecting, or has dropped, counts as unavailable, because only isConnected() counts as
 * available.
 */
package com.rendarex.data.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /**
     * True when the device has no connected network. Needs ACCESS_NETWORK_STATE; without a
     * connectivity service the network counts as unavailable.
     */
    public static boolean isNetworkUnavailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return true;
        }
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork == null || !activeNetwork.isConnected();
    }
}
