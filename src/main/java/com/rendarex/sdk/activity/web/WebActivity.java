/*
 * Shows a page in a WebView with JavaScript and DOM storage on, a progress bar while it loads and
 * the page title in the toolbar. An optional ticket handler is exposed to the page's JavaScript,
 * and after each finished load a script calls its handleContent. Saved state restores the WebView
 * history instead of reloading the url. Back steps through that history, and onDestroy releases
 * the WebView.
 */
package com.rendarex.sdk.activity.web;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.rendarex.common.activity.CliveAppCompatActivity;
import com.rendarex.common.helper.WebTicketHandler;
import com.rendarex.sdk.R;

/**
 * Shows the web page in the "url" extra. With a WebTicketHandler in the "ticket-handler" extra,
 * the handler is given each loaded page's address and content, so a ticket bought on the page can
 * be registered with the app.
 */
public class WebActivity extends CliveAppCompatActivity {

    /**
     * The name under which the handler is reachable from the page's JavaScript.
     */
    private static final String HANDLER_NAME = "TicketHandler";

    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Null when the intent has no 'ticket-handler'; every use of the handler is guarded by that
     * check.
     */
    private WebTicketHandler ticketHandler;

    @Override
    public boolean isUsingDynamicTheme() {
        return true;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        webView = (WebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.web_progress);
        ticketHandler = (WebTicketHandler) getIntent().getSerializableExtra("ticket-handler");

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        if (ticketHandler != null) {
            // Registered before any url is loaded, because an added JavaScript interface only
            // becomes visible to pages loaded afterwards.
            webView.addJavascriptInterface(ticketHandler, HANDLER_NAME);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                // The title is only set when the page has one; otherwise the toolbar keeps its
                // previous text.
                if (getSupportActionBar() != null && view.getTitle() != null) {
                    getSupportActionBar().setTitle(view.getTitle());
                }
                // The handler reads the page itself; it is called from the page's JavaScript.
                if (ticketHandler != null) {
                    // Passes the address and the full HTML as two string arguments after each
                    // finished load; the null callback ignores whatever the script returns.
                    view.evaluateJavascript("window." + HANDLER_NAME
                            + ".handleContent(window.location.href, document.documentElement.outerHTML);", null);
                }
            }
        });

        if (savedInstanceState != null) {
            // restoreState brings back the back-forward list and the current page, so the url
            // extra is not loaded again after recreation.
            webView.restoreState(savedInstanceState);
        } else {
            String url = getIntent().getStringExtra("url");
            // Without a 'url' extra nothing is loaded and the page stays blank.
            if (url != null) {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the WebView history into the bundle that onCreate later passes to restoreState.
        webView.saveState(outState);
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and leaves the screen only from the first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView's internal resources; the view must not be used after this call.
        webView.destroy();
        super.onDestroy();
    }
}
