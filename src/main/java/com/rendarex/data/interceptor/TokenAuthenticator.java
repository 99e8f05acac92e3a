/*
 * Answers OkHttp authentication challenges by getting a refreshed OAuth token and retrying the
 * failed request with that token in the Authorization header.
 */
package com.rendarex.data.interceptor;

import android.util.Log;

import com.rendarex.data.client.model.v2.response.OAuthToken;
import com.rendarex.data.util.OAuthManager;
import com.rendarex.data.util.exception.NoTokenAvailableException;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class TokenAuthenticator implements Authenticator {

    private OAuthManager oAuthManager;

    /**
     * Creates the manager on first use and reuses it for later challenges.
     */
    private OAuthManager getOAuthManager() {
        if (oAuthManager == null) {
            oAuthManager = new OAuthManager();
        }
        return oAuthManager;
    }

    @Override
    public Request authenticate(Route route, Response response) throws
            IOException {

        try {
            OAuthToken oAuthToken  = getOAuthManager().getRefreshedToken();
            if(oAuthToken!=null) {
                return response.request().newBuilder()
                        .header("Authorization", oAuthToken.computeHeader())
                        .build();
            }
        } catch (NoTokenAvailableException e) {
            // A missing token is only logged, and the code falls through to give up.
            Log.e("TokenAuthenticator", "authenticate: ", e);
        }


        // Returning null tells OkHttp not to retry, so the caller receives the failed response.
        return null;
    }

}
