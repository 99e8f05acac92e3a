/*
 * Adds an Authorization header to every outgoing OkHttp request. It uses the stored OAuth token
 * when one is present and the user is logged in, and otherwise the fixed header given to the
 * constructor.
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
 * Adds the user's OAuth token, or else the given authorization header, to service requests
 */
public class AuthenticationInterceptor implements Interceptor {

    private final String authorizationHeader;
    private final Preferences preferences;

    public AuthenticationInterceptor(Context context,
                                     String authorizationHeader) {
        this.authorizationHeader = authorizationHeader;
        preferences = new Preferences(context);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request.Builder requestBuilder = chain.request().newBuilder();

        OAuthToken oAuthToken = preferences.getOAuthToken();
        // All three conditions must hold for the token to be used. A stored token for a logged-out
        // user falls back to the fixed header.
        if(oAuthToken!=null && oAuthToken.hasAccessToken() && preferences.isUserLoggedIn()) {
            // addHeader appends rather than replaces, so any Authorization header already on the
            // request stays alongside this one.
            requestBuilder.addHeader("Authorization", oAuthToken.computeHeader());
        }else {
            requestBuilder.addHeader("Authorization", authorizationHeader);
        }

        return chain.proceed(requestBuilder.build());
    }
}
