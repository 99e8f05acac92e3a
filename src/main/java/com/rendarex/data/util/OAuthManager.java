/*
 * Obtains OAuth tokens through the authentication interactor, stores each successful result in
 * Preferences, and clears session data on logout. Every request method wraps the interactor's
 * Single with doOnSuccess, so the token is saved before subscribers receive it. getRefreshedToken
 * is the one synchronous path: it reads the stored refresh token, deletes the stored token, blocks
 * for a new one and saves it. Preferences and Context come from injection in the constructor,
 * which must run before any method.
 */
package com.rendarex.data.util;

import android.content.Context;

import com.rendarex.data.client.model.v2.response.OAuthToken;
import com.rendarex.data.database.DatabaseHelper;
import com.rendarex.data.di.RendaRexData;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.v2.authentication.AuthenticationInteractor;
import com.rendarex.data.interactor.v2.authentication.AuthenticationInteractorImpl;
import com.rendarex.data.util.exception.NoTokenAvailableException;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

public class OAuthManager {

    @Inject
    Preferences preferences;

    @Inject
    Context context;
    private AuthenticationInteractor authenticationInteractor;

    public OAuthManager() {
        RendaRexData.getComponent().inject(this);
        authenticationInteractor = new AuthenticationInteractorImpl();
    }

    /**
     * Null tokens are skipped, so a null result never overwrites the stored token.
     */
    private void saveToken(final OAuthToken token) {
        if (token != null) {
            preferences.saveOAuthToken(token);
        }
    }

    /**
     * Throws NoTokenAvailableException when no stored token has a refresh token, or when the
     * refresh call fails in any way.
     */
    public OAuthToken getRefreshedToken() throws NoTokenAvailableException {

        OAuthToken token = preferences.getOAuthToken();

        // Check to see if a token exists.
        if (token == null || !token.hasRefreshToken()) {
            throw new NoTokenAvailableException();
        }

        String tokenValue = token.getRefreshToken();

        OAuthToken newToken;
        // The old token is deleted before the call, and nothing here writes it back if the refresh
        // fails.
        preferences.deleteOAuthToken();

        // Blocks until the refreshed token is returned
        try {
            // blockingGet blocks the calling thread until the refresh Single emits or errors; the
            // request itself is subscribed on the io scheduler.
            newToken = authenticationInteractor.refreshToken(tokenValue)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .blockingGet();
            saveToken(newToken);
        } catch (Exception e) {
            throw new NoTokenAvailableException();
        }
        return newToken;
    }


    /**
     * Deletes the token and user preferences, then empties basket items and saved events through a
     * short-lived DatabaseHelper that is closed afterwards.
     */
    public void logoutUser() {
        preferences.deleteOAuthToken();
        preferences.clearUserPreferences();
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        databaseHelper.clearBasketItem();
        databaseHelper.clearSavedEvent();
        databaseHelper.close();
    }

    public Single<OAuthToken> requestAccessToken() {
        return authenticationInteractor.getToken().doOnSuccess(new Consumer<OAuthToken>() {
            @Override
            public void accept(OAuthToken token) throws Exception {
                saveToken(token);
            }
        });
    }

    public Single<OAuthToken> requestSSOToken(String provider, String token) {
        return authenticationInteractor.getSSOAuthToken(provider, token).doOnSuccess(new Consumer<OAuthToken>() {
            @Override
            public void accept(OAuthToken token) throws Exception {
                saveToken(token);
            }
        });
    }

    /**
     * All sign-in variants share this shape: only the interactor call differs, and a successful
     * token is persisted through saveToken.
     */
    public Single<OAuthToken> requestToken(final String username, final String password) {
        return authenticationInteractor.getAuthToken(username, password).doOnSuccess(new Consumer<OAuthToken>() {
            @Override
            public void accept(OAuthToken oAuthToken) throws Exception {
                saveToken(oAuthToken);
            }
        });
    }

    /**
     * The four arguments are passed through unchanged to the interactor.
     */
    public Single<OAuthToken> requestTokenFacebookSignIn(final String type,
                                                    final String token,
                                                    final String email,
                                                    final String name) {
        return authenticationInteractor.getTokenFacebook(type, token, email, name)
                .doOnSuccess(new Consumer<OAuthToken>() {
                    @Override
                    public void accept(OAuthToken oAuthToken) throws Exception {
                        saveToken(oAuthToken);
                    }
                });
    }

    public Single<OAuthToken> requestTokenGoogleSignIn(final String idToken) {
        return authenticationInteractor.getTokenGoogleSignIn(idToken).doOnSuccess(new Consumer<OAuthToken>() {
            @Override
            public void accept(OAuthToken oAuthToken) throws Exception {
                saveToken(oAuthToken);
            }
        });
    }

}
