/*
 * Callbacks through which the attached presenter delivers a profile, individual locations, or a
 * request to open the location picker.
 */
package com.rendarex.sdk.fragment.settings;

import com.rendarex.common.mvp.MvpView2;
import com.rendarex.data.client.model.v2.response.Location;
import com.rendarex.data.client.model.v2.response.UserProfile;

public interface SettingsView extends MvpView2 {

    void showProfile(UserProfile userProfile);

    void showLocation(Location location);

    void showDialog();
}
