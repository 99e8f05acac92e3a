/*
 * Stores app and user state as key-value pairs in the store returned by getPreferences(), one
 * fixed string key per setting, with each setter writing through its own edit and apply. Flags,
 * strings, ints and longs are read back with a default when absent. The OAuth token, user profile,
 * selected event and selected venue are kept as Gson JSON strings and parsed on each read, giving
 * null when parsing fails. Login state is derived from the stored profile and token, and
 * clearUserPreferences resets the user-specific keys while leaving device and selection data in
 * place.
 */
package com.rendarex.data.helper;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.rendarex.data.R;
import com.rendarex.data.client.model.v2.response.OAuthToken;
import com.rendarex.data.client.model.v2.response.UserProfile;
import com.rendarex.data.model.CliveEvent;
import com.rendarex.data.model.Venue;
import com.rendarex.data.rxpref.Preference;
import com.rendarex.data.rxpref.RxSharedPreferences;
import com.rendarex.data.util.Strings;

import java.util.Map;
import java.util.UUID;

public class Preferences extends AbstractPreferences {

    public Preferences(Context context) {
        super(context);
    }

    /**
     * Removes every key, including device ids and the basket UUID; the next getBasketUUID call
     * then creates a fresh one.
     */
    public void clearPreferences() {
        getPreferences().edit().clear().apply();
    }

    /**
     * Resets only the user-bound keys. The profile is stored as Gson's JSON for null, which parses
     * back to null, so getUserId returns an empty string and isUserLoggedIn turns false. The token
     * key is removed and a new basket UUID replaces the old one, while device ids, selections and
     * permission flags survive.
     */
    public void clearUserPreferences() {
        saveIsRegisteredToReward(false);
        saveIsUnlocked(false);
        saveLiveWallUnlockCode("");
        saveLatestLoginType("");
        saveUserProfile(null);
        deleteOAuthToken();
        newBasketUUID();
    }

    public void deleteOAuthToken() {
        getPreferences().edit().remove("oauth-token").apply();
    }

    public String getApplicationId() {
        return getPreferences().getString("application-id", "");
    }

    /**
     * The key comes from a string resource rather than a literal, and notifications count as
     * enabled until set to false.
     */
    public boolean getAreNotificationsEnabled() {
        return getPreferences().getBoolean(getContext().getString(R.string.pref_key_category_notifications), true);
    }

    public String getAudioLanguage() {
        return getPreferences().getString("audio-language-code", "");
    }

    /**
     * Reads the entry through the full map and casts it to String. A missing or empty value
     * triggers newBasketUUID, so the first call creates and persists the id, and later calls
     * return that same id until it is replaced.
     */
    public String getBasketUUID() {
        Map<String, ?> prefMap = getPreferences().getAll();
        String uuid = (String) prefMap.get("basket-uuid");
        if (uuid == null || uuid.isEmpty()) {
            uuid = newBasketUUID();
        }
        return uuid;
    }

    public Boolean getCameraPermission() {
        return getPreferences().getBoolean("camera-permission", false);
    }

    /**
     * Reads a caller-chosen int key written by saveCustomInt, defaulting to 0.
     */
    public int getCustomInt(String key) {
        return getPreferences().getInt(key, 0);
    }

    public String getDeviceId() {
        return getPreferences().getString("device-id", "");
    }

    public String getDob() {
        return getPreferences().getString("date-of-birth", "");
    }

    /**
     * Reads any boolean key written by putWithKey, false when absent.
     */
    public boolean getFromKey(String key) {
        return getPreferences().getBoolean(key, false);
    }

    public boolean getIsDeviceRegistered() {
        return getPreferences().getBoolean("device-is-registered", false);
    }

    public boolean getIsLocationPermissionAsked() {
        return getPreferences().getBoolean("location-perm-asked", false);
    }

    public boolean getIsPaymentProceed() {
        return getPreferences().getBoolean("payment-proceed", false);
    }

    public boolean getIsRegisteredToReward() {
        return getPreferences().getBoolean("registered-reward", false);
    }

    public boolean getIsSelfieUsed() {
        return getPreferences().getBoolean("is-selfie-used", false);
    }

    public boolean getIsTCAccepted() {
        return getPreferences().getBoolean("t-c-accepted", false);
    }

    public boolean getIsUnlocked() {
        return getPreferences().getBoolean("is-unlocked", false);
    }

    public String getLatestLoginType() {
        return getPreferences().getString("login-type", "");
    }

    /**
     * Epoch milliseconds written by saveLatestVenueOrEventVerificationDone, or 0 if no
     * verification was ever saved.
     */
    public long getLatestVenueOrEventVerificationTime() {
        return getPreferences().getLong("timestamp-last-verification", 0);
    }

    public String getLiveWallUnlockCode() {
        return getPreferences().getString("unlock-code", "");
    }

    /**
     * Wraps the same location-name key that saveLocation writes in an RxSharedPreferences
     * Preference with an empty default; a new wrapper is created on every call.
     */
    public Preference<String> getLocation() {
        RxSharedPreferences rxPref = RxSharedPreferences.Companion.create(getPreferences());
        return rxPref.getString("location-name", "");
    }

    public Boolean getLocationPermission() {
        return getPreferences().getBoolean("location-permission", false);
    }

    /**
     * Only JsonSyntaxException is caught here, so a malformed stored token is logged as a warning
     * and reported as null.
     */
    public OAuthToken getOAuthToken() {
        String token = getPreferences().getString("oauth-token", "");
        try {
            return new Gson().fromJson(token, OAuthToken.class);
        } catch (JsonSyntaxException e) {
            Log.w("Preferences Class", "Couldn't getOAuthToken: ", e);
            return null;
        }
    }

    public String getRemoteDeviceId() {
        return getPreferences().getString("remote-device-id", "");
    }


    /**
     * Catches Exception and Error alike, so any failure while parsing the stored event JSON is
     * logged and reported as null rather than thrown.
     */
    public CliveEvent getSelectedEvent() {
        try {
            return new Gson().fromJson(getPreferences().getString("selected-event", ""), CliveEvent.class);
        } catch (Exception | Error e) {
            Log.w("Preferences Class", "Couldn't getSelectedEvent: " + e.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Returns 0 as the no-selection value whenever getSelectedEvent gives null.
     */
    public int getSelectedEventId() {
        CliveEvent event = getSelectedEvent();
        if (event != null) {
            return event.getId();
        } else {
            return 0;
        }
    }

    public Venue getSelectedVenue() {
        try {
            String venue = getPreferences().getString("selected-venue", "");
            return new Gson().fromJson(venue, Venue.class);
        } catch (Exception | Error e) {
            Log.w("Preferences Class", "Couldn't getSelectedVenue: " + e.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Same rule as getSelectedEventId: 0 whenever getSelectedVenue gives null.
     */
    public int getSelectedVenueId() {
        Venue venue = getSelectedVenue();
        if (venue != null) {
            return venue.getId();
        } else {
            return 0;
        }
    }

    public Boolean getSelfiePermission() {
        return getPreferences().getBoolean("selfie-permission", false);
    }

    /**
     * Defaults to true, unlike most flags here, so the notification shows until explicitly turned
     * off.
     */
    public boolean getShowLocationNotification() {
        return getPreferences().getBoolean("show-location-notification", true);
    }

    public int getStyleId() {
        return getPreferences().getInt("selected-style", 0);
    }

    /**
     * Uses the profile's token as the user id, not its numeric id; without a stored profile the
     * result is an empty string.
     */
    public String getUserId() {
        String userId = "";
        UserProfile userProfile = getUserProfile();
        if (userProfile != null) {
            userId = userProfile.getToken();
            if (userId.isEmpty()) userId = "";
        }
        return userId;
    }

    public UserProfile getUserProfile() {
        try {
            String token = getPreferences().getString("user-profile-v3", "");
            return new Gson().fromJson(token, UserProfile.class);
        } catch (Exception | Error e) {
            Log.w("Preferences Class", "Couldn't getUserProfile: " + e.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Turns the profile's numeric id into its decimal string, e.g. 42 becomes "42"; an absent
     * profile or id gives an empty string.
     */
    public String getV3UserId() {
        String v3UserID = "";
        UserProfile userProfile = getUserProfile();
        if (userProfile != null && userProfile.getId() != null) {
            v3UserID = Integer.toString(userProfile.getId());
            if (v3UserID.isEmpty()) v3UserID = "";
        }
        return v3UserID;
    }

    public boolean isPushRegistered() {
        return getPreferences().getBoolean("is-push-subscribed", false);
    }

    /**
     * Logged in means both a non-empty profile token and an OAuth token that parses. A saved
     * profile with no token, or a token with no profile, both count as logged out.
     */
    public boolean isUserLoggedIn() {
        return !getUserId().equalsIgnoreCase("") && getOAuthToken() != null;
    }

    /**
     * Generates a random UUID string, persists it under the basket key and returns it, replacing
     * any previous basket id.
     */
    public String newBasketUUID() {
        String uuid = java.util.UUID.randomUUID().toString();
        getPreferences().edit().putString("basket-uuid", uuid).apply();
        return uuid;
    }

    public void putWithKey(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public boolean requireMenuReload() {
        return getPreferences().getBoolean("require-tab-reload", false);
    }

    public void saveApplicationId(String id) {
        getPreferences().edit().putString("application-id", id).apply();
    }

    public void saveCameraPermissionAccepted() {
        getPreferences().edit().putBoolean("camera-permission", true).apply();
    }

    public void saveCustomInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public void saveDeviceId(String id) {
        getPreferences().edit().putString("device-id", id).apply();
    }

    public void saveDob(String userDob) {
        getPreferences().edit().putString("date-of-birth", userDob).apply();
    }

    public void saveIsDeviceRegistered(boolean isRegistered) {
        getPreferences().edit().putBoolean("device-is-registered", isRegistered).apply();
    }

    public void saveIsLocationPermissionAsked(boolean isAsked) {
        getPreferences().edit().putBoolean("location-perm-asked", isAsked).apply();
    }

    public void saveIsPaymentProceed(boolean proceed) {
        getPreferences().edit().putBoolean("payment-proceed", proceed).apply();
    }

    public void saveIsPushRegistered(boolean subscribed) {
        getPreferences().edit().putBoolean("is-push-subscribed", subscribed).apply();
    }

    public void saveIsRegisteredToReward(boolean registered) {
        getPreferences().edit().putBoolean("registered-reward", registered).apply();
    }

    public void saveIsSelfieUsed(boolean used) {
        getPreferences().edit().putBoolean("is-selfie-used", used).apply();
    }

    public void saveIsTCAccepted(boolean accepted) {
        getPreferences().edit().putBoolean("t-c-accepted", accepted).apply();
    }

    public void saveIsUnlocked(boolean unlocked) {
        getPreferences().edit().putBoolean("is-unlocked", unlocked).apply();
    }

    public void saveLatestLoginType(String type) {
        getPreferences().edit().putString("login-type", type).apply();
    }

    /**
     * Records the current time in epoch milliseconds as the moment of the last verification.
     */
    public void saveLatestVenueOrEventVerificationDone() {
        getPreferences().edit().putLong("timestamp-last-verification", System.currentTimeMillis()).apply();
    }

    public void saveLiveWallUnlockCode(String code) {
        getPreferences().edit().putString("unlock-code", code).apply();
    }

    public void saveLocation(String location) {
        getPreferences().edit().putString("location-name", location).apply();
    }

    public void saveLocationPermissionAccepted() {
        getPreferences().edit().putBoolean("location-permission", true).apply();
    }

    /**
     * Refuses a token whose type or access token is null or empty, returning silently and leaving
     * any earlier token in place; a valid token is stored as Gson JSON.
     */
    public void saveOAuthToken(OAuthToken oAuthToken) {
        if (Strings.isNullOrEmpty(oAuthToken.getTokenType()) || Strings.isNullOrEmpty(oAuthToken.getAccessToken())) {
            return;
        }
        String oAuthTokenString = new Gson().toJson(oAuthToken);
        getPreferences().edit().putString("oauth-token", oAuthTokenString).apply();
    }

    public void saveRemoteDeviceId(String id) {
        getPreferences().edit().putString("remote-device-id", id).apply();
    }

    /**
     * Stored as Gson JSON; getSelectedEvent parses it back on each read.
     */
    public void saveSelectedEvent(CliveEvent event) {
        String selectedEvent = new Gson().toJson(event);
        getPreferences().edit().putString("selected-event", selectedEvent).apply();
    }

    /**
     * Stored as Gson JSON; getSelectedVenue parses it back on each read.
     */
    public void saveSelectedVenue(Venue venue) {
        String selectedVenue = new Gson().toJson(venue);
        getPreferences().edit().putString("selected-venue", selectedVenue).apply();
    }

    public void saveSelfiePermissionAccepted() {
        getPreferences().edit().putBoolean("selfie-permission", true).apply();
    }

    public void saveShowLocationNotification(boolean show) {
        getPreferences().edit().putBoolean("show-location-notification", show).apply();
    }

    public void saveStyleId(int id) {
        getPreferences().edit().putInt("selected-style", id).apply();
    }

    /**
     * Serializes the whole profile; passing null stores JSON null, which is how
     * clearUserPreferences logs the user out.
     */
    public void saveUserProfile(UserProfile userProfile) {
        String userProfileV3 = new Gson().toJson(userProfile);
        getPreferences().edit().putString("user-profile-v3", userProfileV3).apply();
    }

    public void setAreNotificationsEnabled(boolean areNotificationEnabled) {
        getPreferences().edit().putBoolean(getContext().getString(R.string.pref_key_category_notifications), areNotificationEnabled).apply();
    }

    public void setAudioLanguage(String languageCode) {
        getPreferences().edit().putString("audio-language-code", languageCode).apply();
    }

    public void setRequireMenuReload(boolean requireMenuReload) {
        getPreferences().edit().putBoolean("require-tab-reload", requireMenuReload).apply();
    }

    /**
     * Keeps every other field of the stored venue and changes only its id; with no parseable venue
     * it stores a new Venue built from the id alone. Example: a stored venue with id 5, called
     * with 9, is saved back with id 9.
     */
    public void updateSelectedVenueId(int newSelectedVenueId) {
        Venue venue = getSelectedVenue();
        if (venue != null) {
            venue.setId(newSelectedVenueId);
        } else {
            venue = new Venue(newSelectedVenueId);
        }
        saveSelectedVenue(venue);
    }
}
