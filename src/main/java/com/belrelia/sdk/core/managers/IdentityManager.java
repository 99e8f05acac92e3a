/*
 * Contract for managing the device identity with the identity service. Every operation reports
 * through a Callback except linkExternalIdentity, which takes a map of external ids and returns
 * nothing.
 */
package com.belrelia.sdk.core.managers;

import com.belrelia.sdk.core.Callback;
import com.belrelia.sdk.core.models.Identity;
import com.belrelia.sdk.core.models.Location;

import java.util.Map;

/**
 * The device identity known to the identity service: created once, then linked to a user, to
 * external ids, to a push token and to a location.
 */
public interface IdentityManager {

    void initialize(Callback callback);

    void linkExternalIdentity(Map<String, String> map);

    void linkIdentity(int userID, Callback callback);

    void registerForPushNotifications(String deviceToken, Callback callback);

    void updateIdentity(Identity identityToUpdate, Callback callback);

    void updateLocationForIdentity(Location location, Callback callback);
}
