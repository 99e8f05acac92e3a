/*
 * Static helpers that branch on API level. fromHtml picks the flagged overload on Nougat and later
 * so that both paths parse the same way. setStatusBarColor changes the window only on Lollipop and
 * later.
 */
package com.rendarex.common.base;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.Window;
import android.view.WindowManager;

/**
 * Has only static methods.
 */
public class HtmlUtil {

    /**
     * Renders HTML text as styled text, with the legacy parsing on every API level. A null source
     * gives null.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String source) {
        if (source == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FROM_HTML_MODE_LEGACY matches what the one-argument overload does on older levels.
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(source);
    }

    /**
     * Colours the status bar of the window; before Lollipop the window has no status bar colour and
     * nothing happens.
     */
    public static void setStatusBarColor(Window window, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The window draws the status bar colour only with this flag set and translucent status
            // cleared.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);
        }
    }
}
