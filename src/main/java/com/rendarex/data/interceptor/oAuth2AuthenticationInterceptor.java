/*
 * Adds the stored OAuth2 access token, when there is one, to every outgoing request. Unlike
 * AuthenticationInterceptor, it does not check login state and has no fallback header, so a
 * request without a token goes out with no Authorization header added.
 */
package com.rendarex.data.interceptor;

import android.content.Context;

import com.rendarex.data.client.model.v2.response.OAuthToken;
import com.rendarex.data.helper.Preferences;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * This interceptor adds the stored OAuth2 access token to service requests
 */
public class oAuth2AuthenticationInterceptor implements Interceptor {

    private final Preferences preferences;

    public oAuth2AuthenticationInterceptor(Context context) {
        preferences = new Preferences(context);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request.Builder requestBuilder = chain.request().newBuilder();

        // Read on each request, so a token stored after a refresh applies to the next call.
        OAuthToken oAuthToken = preferences.getOAuthToken();

        if(oAuthToken!=null && oAuthToken.hasAccessToken()) {
            requestBuilder.addHeader("Authorization", oAuthToken.computeHeader());
        }

        return chain.proceed(requestBuilder.build());
    }
}
