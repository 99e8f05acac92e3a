/*
 * Contract for signing in through Facebook, using an id, names and a token, or through Google with
 * a token alone.
 */
package com.rendarex.data.interactor.login;

import com.rendarex.data.client.model.v2.response.UserProfile;

import io.reactivex.Single;

public interface LoginSocialInteractor {
    Single<UserProfile> loginWithFacebook(String facebookId, String firstName, String lastName, String token);
    Single<UserProfile> loginWithGoogle(String googleToken);
}
