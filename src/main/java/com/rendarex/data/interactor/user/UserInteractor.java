/*
 * Declares user operations. Profile lookup and update, current-user update, logout and the
 * selected venue are returned as a Single. Permission flags, date of birth and location have
 * synchronous getters and updaters, and location is also exposed as a Preference.
 */
package com.rendarex.data.interactor.user;

import com.rendarex.data.client.model.v2.response.StandardResponse;
import com.rendarex.data.client.model.v2.response.UserProfile;
import com.rendarex.data.model.Venue;
import com.rendarex.data.rxpref.Preference;

import io.reactivex.Single;

public interface UserInteractor {

    Single<UserProfile> getUserById(String userId);

    Single<Venue> getSelectedVenue();

    boolean getLocationPermission();

    boolean getCameraPermission();

    boolean getSelfiePermission();

    String getUserDob();

    void updateLocationPermission();

    void updateCameraPermission();

    void updateSelfiePermission();

    void updateUserDob(String dob);

    Single<StandardResponse> updateUser(String userId, UserProfile user);

    Preference<String> getLocation();

    void updateLocation(String location);

    Single<StandardResponse> logout();

    Single<StandardResponse> updateCurrentUser(UserProfile profile);
}
