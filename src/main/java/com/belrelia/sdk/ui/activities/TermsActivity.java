/*
 * Displays either the terms of use page or the privacy policy page in a JavaScript-enabled web
 * view. The page is chosen by a boolean extra that createIntent puts on the launching intent.
 */
package com.belrelia.sdk.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.belrelia.sdk.ui.R;

public class TermsActivity extends AppCompatActivity {

    private static final String IS_TERMS_EXTRA = "isTerms";

    private static final String TERMS_URL = "https://www.belrelia.com/about-terms-of-use.html",
            PRIVACY_URL = "https://www.belrelia.com/about-privacy-policy.html";

    /**
     * Building the launch intent here keeps the extra key matched to the one read in onCreate;
     * true selects the terms page, false the privacy page.
     */
    public static Intent createIntent(Context context, boolean isTerms) {
        return new Intent(context, TermsActivity.class)
                .putExtra(IS_TERMS_EXTRA, isTerms);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);

        // A missing extra defaults to true, so an intent built without it opens the terms page.
        String url = getIntent().getBooleanExtra(IS_TERMS_EXTRA, true) ? TERMS_URL : PRIVACY_URL;

        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }
}
