package com.belrelia.sdk.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrelia.sdk.core.Settings;
import com.belrelia.sdk.core.models.AccessToken;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.enums.AuthType;
import com.belrelia.sdk.ui.utilities.WebURLUtilities;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds seat upgrades web view.
 */
public class SeatUpgradesActivity extends BaseActivity {

    /**
     * Header name that carries the current access token to the seat upgrades page.
     */
    private static final String AXS_TOKEN = "axsToken";

    private static final String CLIENT_ID = "clientId";

    private WebView seatUpgradesView;

    /**
     * Set up and show seat upgrades stuff in web view.
     */
    private void showSeatUpgradesView() {

        // Intent for this screen, handed to the auth check so that it can return here after login.
        Intent intent = new Intent(this.getApplicationContext(), SeatUpgradesActivity.class);

        // AuthType.AXS login authentication check
        if (!this.authenticateRedirectIntent(AuthType.AXS, intent)) {
            // When redirected to log in, the web view is never configured or loaded.
            return;
        }

        // disable background on web view
        this.seatUpgradesView.setBackgroundColor(Color.TRANSPARENT);
        // allow JavaScript to run in web view
        this.seatUpgradesView.getSettings().setJavaScriptEnabled(true);
        this.seatUpgradesView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideProgressBar(R.id.progress_bar);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showProgressBar(R.id.progress_bar);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the web view itself load every link, so navigation stays
                // inside this screen.
                return false;
            }
        });

        // request headers with AXS token and client id
        Map<String, String> headers = new HashMap<>();
        // Passed as a request header on the first load only; pages reached from there do not get
        // these headers.
        headers.put(AXS_TOKEN, AccessToken.getCurrentAccessToken().accessToken);
        headers.put(CLIENT_ID, Settings.getInstance().getShortClientId());

        // load URL on web view
        this.seatUpgradesView.loadUrl(WebURLUtilities.seatUpgradesURL(), headers);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initialize layout properties and data content
        setContentView(R.layout.activity_seat_upgrades);

        this.seatUpgradesView = (WebView) findViewById(R.id.seat_upgrades_view);

        // set the view for seat upgrades
        this.showSeatUpgradesView();
    }

}
