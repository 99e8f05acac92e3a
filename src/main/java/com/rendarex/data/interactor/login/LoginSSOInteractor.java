/*
 * Contract for signing in with a single-sign-on token, and for updating a user's profile by user
 * id.
 */
package com.rendarex.data.interactor.login;

import com.rendarex.data.client.model.v2.response.StandardResponse;
import com.rendarex.data.client.model.v2.response.UserProfile;

import io.reactivex.Single;

public interface LoginSSOInteractor {
    Single<UserProfile> loginWithSSO(String token);
    Single<StandardResponse> updateUser(String userId, UserProfile profile);
}
