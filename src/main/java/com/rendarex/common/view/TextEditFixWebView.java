/*
 * Plain WebView apart from one override, which answers yes whenever the framework asks whether
 * this view edits text.
 */
package com.rendarex.common.view;

import android.content.Context;
import android.webkit.WebView;

/**
 * WebView that reports itself as a text editor, so the soft keyboard opens for the page's text
 * fields even inside a dialog.
 */
public class TextEditFixWebView extends WebView {

    public TextEditFixWebView(Context context) {
        super(context);
    }

    /**
     * Answers true for any page and any focus state, not only when a page input field has focus.
     */
    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }
}
