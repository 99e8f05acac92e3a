/*
 * Static helpers that build and show themed alert dialogs: a plain alert, a confirm dialog with a
 * caller action, an alert with a negative action, and a dialog that shows a web page. Each one
 * gets the alert dialog theme through ThemeUtils, fills a Builder, and adds a button only when its
 * label is non-null and non-empty. Each calls show() last, so the caller gets back a dialog that
 * is already on screen. isDialogShowing lets callers test a dialog reference that may be null.
 */
package com.rendarex.common.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.webkit.WebView;

import com.rendarex.common.view.TextEditFixWebView;
import com.rendarex.data.util.Strings;

/**
 * Each builder wraps the context in the theme's alert dialog style, so dialogs follow the current
 * app theme. Each method shows the dialog and returns it.
 */
public class DialogUtils {
    public static AlertDialog showAlertDialog(Context context, String title,
                                    String message, String positiveButton) {

        AlertDialog.Builder builder =
                new AlertDialog.Builder(new ContextThemeWrapper(context, ThemeUtils.getAlertDialogThemeColor(context)));
        builder.setTitle(title);
        builder.setMessage(message);

        if (!Strings.isNullOrEmpty(positiveButton)) {
            // The default positive action only dismisses, so this dialog passes no result back to
            // the caller.
            builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }

        return builder.show();
    }

    public static AlertDialog showConfirmDialog(Context context, String title,
                                      String message, String positiveButton, DialogInterface.OnClickListener onPositiveClick) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(new ContextThemeWrapper(context, ThemeUtils.getAlertDialogThemeColor(context)));
        builder.setTitle(title);
        builder.setMessage(message);

        if (!Strings.isNullOrEmpty(positiveButton)) {
            // The caller's listener goes straight to the Builder, including when it is null; this
            // dialog has no negative button.
            builder.setPositiveButton(positiveButton, onPositiveClick);
        }

        return builder.show();
    }

    public static AlertDialog showWebDialog(Context context, String title,
                                  String positiveButton, String negativeButton,
                                  DialogInterface.OnClickListener onNegativeClick,
                                  DialogInterface.OnClickListener onPositiveClick, String url, boolean useTextFix) {
        ContextThemeWrapper themedContext = new ContextThemeWrapper(context, ThemeUtils.getAlertDialogThemeColor(context));
        AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
        builder.setTitle(title);

        // A plain WebView is built first and replaced when useTextFix is true, so only one of the
        // two is loaded and shown.
        WebView wv = new WebView(themedContext);
        if (useTextFix) {
            wv = new TextEditFixWebView(themedContext);
        }

        // The URL starts loading before the dialog is shown; the page fills the dialog body where
        // a message would otherwise be.
        wv.loadUrl(url);
        builder.setView(wv);

        if (!Strings.isNullOrEmpty(positiveButton)) {
            // A null positive listener is replaced by one that only dismisses, so a label without
            // a listener still gives a button that closes the dialog.
            if (onPositiveClick == null) {
                onPositiveClick = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
            }
            builder.setPositiveButton(positiveButton, onPositiveClick);
        }

        // Unlike the positive listener, the negative listener gets no default; it goes to the
        // Builder as given, even when null.
        if (!Strings.isNullOrEmpty(negativeButton)) {
            builder.setNegativeButton(negativeButton, onNegativeClick);
        }

        return builder.show();
    }

    public static AlertDialog showDialogWithNegative(Context context, String title,
                                           String message, String positiveButton, String negativeButton,
                                           DialogInterface.OnClickListener onNegativeClick) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(new ContextThemeWrapper(context, ThemeUtils.getAlertDialogThemeColor(context)));
        builder.setTitle(title);
        builder.setMessage(message);

        // The positive button here only dismisses; the caller's listener is attached to the
        // negative button only.
        if (!Strings.isNullOrEmpty(positiveButton)) {
            builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }

        if (!Strings.isNullOrEmpty(negativeButton)) {
            builder.setNegativeButton(negativeButton, onNegativeClick);
        }

        return builder.show();
    }

    /**
     * Returns false for a null dialog, otherwise whether the dialog is currently shown.
     */
    public static boolean isDialogShowing(Dialog dialog) {
        return dialog != null && dialog.isShowing();
    }
}
