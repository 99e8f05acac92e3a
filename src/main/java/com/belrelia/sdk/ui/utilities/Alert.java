/*
 * Static dialog helpers that take an Activity as the dialog's context.
 */
package com.belrelia.sdk.ui.utilities;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;

/**
 * Dialogs of the SDK screens.
 */
public final class Alert {

    private Alert() {
    }

    /**
     * Shows a message with OK and Cancel buttons.
     */
    public static void showMessageOKCancel(@StringRes int messageResourceId, Activity activity,
                                           DialogInterface.OnClickListener okListener,
                                           DialogInterface.OnClickListener cancelListener) {
        // Not cancelable, so back or an outside tap cannot close the dialog; it ends only through
        // OK or Cancel, and either button dismisses it even with a null listener.
        new AlertDialog.Builder(activity)
                .setMessage(messageResourceId)
                .setPositiveButton(android.R.string.ok, okListener)
                .setNegativeButton(android.R.string.cancel, cancelListener)
                .setCancelable(false)
                .show();
    }
}
