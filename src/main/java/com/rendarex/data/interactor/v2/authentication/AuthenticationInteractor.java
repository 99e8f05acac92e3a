/*
 * Declares the ways to obtain an OAuthToken, each returned as a Single: with no arguments, or from
 * username and password, a refresh token, an SSO id and token, Facebook credentials, or a Google
 * sign-in token.
 */
package com.rendarex.data.interactor.v2.authentication;

import com.rendarex.data.client.model.v2.response.OAuthToken;

import io.reactivex.Single;

public interface AuthenticationInteractor {

    Single<OAuthToken> getToken();

    Single<OAuthToken> getAuthToken(String username, String password);

    Single<OAuthToken> refreshToken(String refreshToken);

    Single<OAuthToken> getSSOAuthToken(String ssoId, String ssoToken);

    Single<OAuthToken> getTokenFacebook(String clientId, String clientSecret, String type, String apiToken);

    Single<OAuthToken> getTokenGoogleSignIn(String apiToken);
}
