/*
 * Shows the account info web page in a WebView, refreshing the access token first when it is due.
 * Page start and finish show and hide the progress bar from BaseActivity. A load error blanks the
 * view and, when offline, falls back to BaseActivity's offline handling.
 */
package com.belrelia.sdk.ui.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.Menu;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrelia.sdk.core.Callback;
import com.belrelia.sdk.core.models.AccessToken;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.utilities.WebURLUtilities;

public class AccountInfoActivity extends BaseActivity {

    private void showAccountInfoView(){
        final WebView webView = (WebView) findViewById(R.id.accountInfoView);
        // A fully transparent background, since the value's alpha byte is zero.
        webView.setBackgroundColor(0x00000000);

        //allow accessing javascript
        WebSettings settings = webView.getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
        }

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                // Replaces the failed page with a blank one; the offline snackbar appears only
                // when ConnectionManager reports no connection.
                webView.loadUrl("about:blank");
                if (!isNetworkAvailable()) {
                    handleOfflineScenario();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                hideProgressBar(R.id.progress_bar);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                showProgressBar(R.id.progress_bar);
            }
        });

        // The URL is loaded only after a due refresh succeeds; if the refresh fails, the error
        // message is shown and the view stays empty.
        if( AccessToken.getCurrentAccessToken().shouldRefresh()){
            AccessToken.getCurrentAccessToken().refreshCurrentAccessToken(new Callback() {
                @Override
                public void onSuccess(Object object) {

                    webView.loadUrl(WebURLUtilities.accountInfoURL());
                }

                @Override
                public void onFailure(Exception exception) {

                    showSnackbar(exception.getLocalizedMessage(), Snackbar.LENGTH_LONG);
                }
            });
        }
        else {

            webView.loadUrl(WebURLUtilities.accountInfoURL());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before showAccountInfoView looks up the WebView. The page name
        // set next is used by BaseActivity's tracking in onResume, which runs after onCreate.
        setContentView(R.layout.activity_account_info);
        showAccountInfoView();
        setTrackPageName("account info page");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_account_info, menu);
        return true;
    }
}
