/*
 * Lets a helper start activities for a result and report a finished payment to its host.
 */
package com.rendarex.sdk.util;

import android.content.Intent;

public interface ActivityLauncher {
    void startActivityForResult(Intent intent, int requestCode);
    void onPaymentComplete();
}
