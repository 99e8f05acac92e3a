package com.rendarex.data.interactor.v2.authentication;

import com.rendarex.data.client.model.v2.response.OAuthToken;

import io.reactivex.w;

/**
 * Different ways to obtain an OAuthToken: client, password, refresh, SSO, Facebook and Google
 * sign-in.
 */
public interface AuthenticationInteractor {

    w<OAuthToken> getToken();

    w<OAuthToken> getAuthToken(String username, String password);

    w<OAuthToken> refreshToken(String refreshToken);

    w<OAuthToken> getSSOAuthToken(String ssoId, String ssoToken);

    w<OAuthToken> getTokenFacebook(String clientId, String clientSecret, String type, String apiToken);

    w<OAuthToken> getTokenGoogleSignIn(String apiToken);
}
