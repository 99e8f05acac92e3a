/*
 * Callback a WebView page can call from JavaScript, passing an event's title and date.
 */
package com.rendarex.common.helper;

import android.webkit.JavascriptInterface;

import java.io.Serializable;

/**
 * Handler exposed to JavaScript.
 */
public interface WebTicketHandler extends Serializable {

    @JavascriptInterface
    void handleContent(String eventTitle, String eventDate);
}
