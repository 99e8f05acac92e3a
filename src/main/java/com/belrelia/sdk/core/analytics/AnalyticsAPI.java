/*
 * Posts one analytics report per call to the reporting host of the current API environment. The
 * constructor resolves that host and builds an HttpClient. sendAnalytics turns a map into JSON and
 * posts it with an access token chosen by getAccessToken. The caller's Callback then receives the
 * parsed response or the network error.
 */
package com.belrelia.sdk.core.analytics;

import android.util.Log;

import com.belrelia.sdk.core.Callback;
import com.belrelia.sdk.core.Settings;
import com.belrelia.sdk.core.enums.TargetAPIType;
import com.belrelia.sdk.core.events.HttpClientCallback;
import com.belrelia.sdk.core.exceptions.NetworkException;
import com.belrelia.sdk.core.http.HttpClient;
import com.belrelia.sdk.core.http.HttpClientFactory;
import com.belrelia.sdk.core.http.HttpUtils;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.HashMap;

public class AnalyticsAPI {

    /**
     * Evaluated when the class initializes, so it runs the environment switch in getAccessToken;
     * the value is the simple name of the returned object's class, which is String.
     */
    public static final String TAG = getAccessToken().getClass().getSimpleName();

    private HttpClient httpClient;
    private static final String ACCESS_TOKEN_QA = "YOUR_QA_ACCESS_TOKEN";
    private static final String ACCESS_TOKEN_PRODUCTION = "YOUR_PRODUCTION_ACCESS_TOKEN";

    /**
     * DEVELOPMENT and QA share the QA token, and STAGING and PRODUCTION share the production one;
     * an environment outside these four reaches the final return and also gets the production
     * token.
     */
    public static String getAccessToken() {
        switch (Settings.getInstance().getApiEnvironment())
        {
            case DEVELOPMENT:
            case QA:
            return ACCESS_TOKEN_QA;
            case STAGING:
            case PRODUCTION:
            return ACCESS_TOKEN_PRODUCTION;
        }
        return ACCESS_TOKEN_PRODUCTION;
    }

    public AnalyticsAPI() {
        // Create HttpClient
        String host = HttpUtils.getHost(Settings.getInstance().getApiEnvironment(), TargetAPIType.TargetAPITypeReporting);
        // Each AnalyticsAPI owns its own client, bound to the reporting host of the environment
        // current at construction time.
        this.httpClient = HttpClientFactory.create(host);
    }

    public void sendAnalytics(final HashMap dictionary, final Callback callback) {

        // access_token
        final HashMap params = new HashMap<String, Object>() {{
            put("access_token", getAccessToken());
        }};
        HashMap headers = new HashMap<String, Object>() {{
            put("Content-Type", "application/json");
        }};
        String path = "report/analytics";
        // serializeNulls keeps map entries whose value is null as JSON null instead of dropping
        // them from the body.
        final String json = new GsonBuilder().serializeNulls().create().toJson(dictionary);
        httpClient.post(path, params, headers, json, false, JsonObject.class, new HttpClientCallback() {
            @Override
            public void onSuccess(Object response) {
                Log.i(TAG, "Logging analytics report");
                Log.i(TAG, json);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(NetworkException exception) {
                exception.printStackTrace();
                callback.onFailure(exception);
            }
        });
    }

}
