/*
 * Answers OkHttp authentication challenges by retrying the failed request with a refreshed token.
 * When there is no token to refresh, it logs the user out, waits for a newly requested access
 * token and retries with that one. If neither path yields a token, it gives up.
 */
package com.rendarex.data.interceptor;

import com.rendarex.data.client.model.v2.response.OAuthToken;
import com.rendarex.data.util.OAuthManager;
import com.rendarex.data.util.exception.NoTokenAvailableException;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class oAuth2TokenAuthenticator implements Authenticator {

    private OAuthManager oAuthManager;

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
            // This call also creates the manager, so the field is already set when the catch block
            // uses oAuthManager directly.
            OAuthToken oAuthToken  = getOAuthManager().getRefreshedToken();

            if(oAuthToken!=null) {
                return response.request().newBuilder()
                        .header("Authorization", oAuthToken.computeHeader())
                        .build();
            }
        } catch (NoTokenAvailableException e) {
            // No token to refresh: log out and request a new access token
            oAuthManager.logoutUser();

            // blockingGet holds the calling OkHttp thread until the new token arrives or the
            // request fails. A failure is thrown from here instead of being caught.
            OAuthToken oAuthToken1 = getOAuthManager().requestAccessToken()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .blockingGet();

            // With a fresh token, the original request is rebuilt with a replaced Authorization
            // header and sent again.
            if (oAuthToken1 != null) {
                return response.request().newBuilder()
                        .header("Authorization", oAuthToken1.computeHeader())
                        .build();
            }

        }

        // Null makes OkHttp stop retrying and hand the failed response to the caller.
        return null;
    }


}
