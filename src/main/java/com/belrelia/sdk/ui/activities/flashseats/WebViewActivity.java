/*
 * Shows a web page inside the activity's WebView, taking the address and the action-bar title from
 * the launching intent's "URL" and "TITLE" extras. A progress bar is shown when each page starts
 * loading and hidden when it finishes.
 */
package com.belrelia.sdk.ui.activities.flashseats;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.BaseActivity;

public class WebViewActivity extends BaseActivity {

    private WebView webView;

    private void showWebView(String url) {
        webView.getSettings().setJavaScriptEnabled(true);
        // Fully transparent background (alpha 0), so the layout behind the WebView shows through
        // until page content draws.
        webView.setBackgroundColor(0x00000000);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgressBar(R.id.progress_bar);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showProgressBar(R.id.progress_bar);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading mailto and tel links; every other
                // link loads inside this same WebView.
                return url.startsWith("mailto") || url.startsWith("tel");
            }
        });
        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = (WebView) findViewById(R.id.webView);

        String url = getIntent().getStringExtra("URL");
        // Without a URL extra the WebView is never set up and stays empty.
        if (url != null) {
            showWebView(url);
        }

        String title = getIntent().getStringExtra("TITLE");
        if (getSupportActionBar() != null && title != null) {
            getSupportActionBar().setTitle(title);
        }
    }
}
