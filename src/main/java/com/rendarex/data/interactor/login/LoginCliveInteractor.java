/*
 * Contract for account operations against the API: checking an email, registering by email or with
 * a third-party token, logging in, and reading or updating a profile. Two UserProfile types
 * appear. Most calls use the v2 response model, while registerThirdParty and register return
 * com.rendarex.data.model.UserProfile.
 */
package com.rendarex.data.interactor.login;

import com.rendarex.data.client.model.LoginCheckResponse;
import com.rendarex.data.client.model.v2.response.StandardResponse;
import com.rendarex.data.client.model.v2.response.UserProfile;

import io.reactivex.Single;

public interface LoginCliveInteractor {
    Single<LoginCheckResponse> checkLogin(String email);
    Single<StandardResponse> registerV3(String email, String password,
                                   String firstName, String lastName, String countryCode,
                                   String optInEvent, boolean optInMarketing, boolean optInThirdParty);
    Single<UserProfile> getUserById(String userId);
    Single<UserProfile> login(String email, String password);
    Single<StandardResponse> updateUser(String userId, UserProfile userProfile);
    Single<com.rendarex.data.model.UserProfile> registerThirdParty(String provider, String accessToken, String secretToken);
    Single<com.rendarex.data.model.UserProfile> register(String email, String firstName, String lastName, String phoneNumber, String birthDate);

}
