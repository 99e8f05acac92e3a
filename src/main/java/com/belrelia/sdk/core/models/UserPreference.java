/*
 * Keeps one shared set of user preferences and syncs it with the users/0/preferences endpoint. The
 * set is loaded lazily from a Gson JSON string in the SDK's SharedPreferences. getInstance fills
 * the static sharedInstance from storage or creates an empty one. fetchUserPreferences and
 * updateUserPreferences both replace sharedInstance with the server's reply, notify the caller,
 * then write that reply back to storage. A barcode token saved by saveBarcode is sent as the
 * barcode_token parameter on each update and removed once an update succeeds. clearPreference
 * drops both the stored copy and the cached instance.
 */
package com.belrelia.sdk.core.models;

import android.content.SharedPreferences;

import com.belrelia.sdk.core.Callback;
import com.belrelia.sdk.core.Settings;
import com.belrelia.sdk.core.events.HttpClientCallback;
import com.belrelia.sdk.core.exceptions.NetworkException;
import com.belrelia.sdk.core.http.HttpRequest;
import com.belrelia.sdk.core.managers.ResourceManager;
import com.belrelia.sdk.core.utils.JsonUtils;
import com.google.gson.Gson;

import java.util.HashMap;

public class UserPreference extends BaseModel {

    /**
     * Key for the stored JSON copy of sharedInstance; it is separate from the barcode token key,
     * so each can be removed on its own.
     */
    private static final String USER_PREFERENCES_KEY = "user_preferences";
    public static final String BARCODE_TOKENT_KEY = "com.axssdk.barcode.token";

    /**
     * Process-wide cache returned by getInstance; being static, it is left out by Gson when an
     * instance is serialized.
     */
    private static UserPreference sharedInstance;

    private String id;
    private String firstName;
    private String lastName;
    private String email;
    private String phone;
    private String postalCode;
    private Location location;
    private Boolean isAXSNewsletterAlertActive;
    private Boolean isVenueAlertActive;
    private Boolean isEventPerformerAlertActive;
    private Boolean isSpecialOffersAlertActive;
    private Boolean isTrackingCurrentLocation;

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * getSavedBarCode call that follows already sees null.
     */
    public static void deleteBarcode() {

        SharedPreferences sharedPref = Settings.getInstance().getSharedPreferences();
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove(BARCODE_TOKENT_KEY);
        editor.apply();
    }

    /**
     * Removes only the preferences JSON; the barcode token key is left in place.
     */
    private void deleteUserPreferences() {

        SharedPreferences sharedPref = Settings.getInstance().getSharedPreferences();
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove(USER_PREFERENCES_KEY);
        editor.apply();
    }

    /**
     * There are three cases: a cached instance is returned as it is; otherwise the stored JSON is
     * parsed; if nothing is stored, an empty instance is created. An empty instance is not written
     * to storage until a fetch or an update succeeds.
     */
    public static UserPreference getInstance() {

        if(sharedInstance == null) {

            sharedInstance = UserPreference.getSavedUserPreference();

            if(sharedInstance == null) {

                sharedInstance = new UserPreference();

            }

        }

        return sharedInstance;

    }

    public static String getSavedBarCode() {

        SharedPreferences sharedPref = Settings.getInstance().getSharedPreferences();
        return sharedPref.getString(BARCODE_TOKENT_KEY, null);

    }

    /**
     * Returns null when nothing is stored, because getString falls back to null and Gson returns
     * null for null input. It uses the shared Gson instance from ResourceManager.
     */
    private static UserPreference getSavedUserPreference() {

        SharedPreferences sharedPref = Settings.getInstance().getSharedPreferences();
        String savedUserPreferenceData = sharedPref.getString(USER_PREFERENCES_KEY, null);

        Gson gson = ResourceManager.getInstance().getGsonInstance();
        return gson.fromJson(savedUserPreferenceData, UserPreference.class);

    }

    /**
     * Overwrites any earlier token; the token stays until an update succeeds or deleteBarcode is
     * called.
     */
    public static void saveBarcode(String barcordeToken) {

        SharedPreferences sharedPref = Settings.getInstance().getSharedPreferences();
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(BARCODE_TOKENT_KEY, barcordeToken);
        editor.apply();

    }

    /**
     * Outside the package and subclasses, instances come only from getInstance or from Gson.
     */
    protected UserPreference() {
    }

    /**
     * Serializes sharedInstance, not this, so callers must assign sharedInstance first; if
     * sharedInstance is null, the toJson call throws NullPointerException.
     */
    private void saveUserPreferences() {

        SharedPreferences sharedPref = Settings.getInstance().getSharedPreferences();
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(USER_PREFERENCES_KEY, sharedInstance.toJson());
        editor.apply();

    }

    /**
     * After this call, getInstance finds neither a cached instance nor stored JSON and returns a
     * new empty instance; the barcode token and the access token are untouched.
     */
    public void clearPreference() {
        deleteUserPreferences();
        sharedInstance = null;
    }

    /**
     * Sends a GET with an empty parameter map; the class argument names UserPreference as the
     * expected result type.
     */
    public void fetchUserPreferences(final Callback callback) {

        HashMap<String, String> params = new HashMap<>();
        HttpRequest httpRequest = new HttpRequest("users/0/preferences", params, UserPreference.class,
            new HttpClientCallback() {

                @Override
                public void onFailure(NetworkException networkException) {
                    callback.onFailure(networkException);
                }

                @Override
                public void onSuccess(Object result) {

                    // Order matters here. The reply becomes sharedInstance before
                    // saveUserPreferences runs, because that method writes sharedInstance. The
                    // caller's onSuccess runs before the save and before the cookie update.
                    UserPreference.sharedInstance = (UserPreference) result;
                    callback.onSuccess(result);
                    UserPreference.this.saveUserPreferences();
                    // Needs a current access token at this point, since the value returned by
                    // getCurrentAccessToken is dereferenced directly.
                    AccessToken.getCurrentAccessToken().saveTokenToCookie();
                }

            });
        httpRequest.performGetRequest();

    }

    public String getEmail() {
        return this.email;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public Boolean getIsAXSNewsletterAlertActive() {
        return this.isAXSNewsletterAlertActive;
    }

    public Boolean getIsEventPerformerAlertActive() {
        return this.isEventPerformerAlertActive;
    }

    public Boolean getIsSpecialOffersAlertActive() {
        return this.isSpecialOffersAlertActive;
    }

    public Boolean getIsTrackingCurrentLocation() {
        return this.isTrackingCurrentLocation;
    }

    public Boolean getIsVenueAlertActive() {
        return this.isVenueAlertActive;
    }

    public String getLastName() {
        return this.lastName;
    }

    public Location getLocation() {
        return this.location;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getPostalCode() {
        return this.postalCode;
    }

    public String getUserId() {
        return this.id;
    }

    /**
     * Depends only on the current access token, not on any field of this instance; the result is
     * true only when a token object exists and its token string is non-null.
     */
    public Boolean isUserLoggedIn() {

        Boolean isLogin = false;

        if(AccessToken.getCurrentAccessToken() != null && AccessToken.getCurrentAccessToken().getAccessToken() != null) {
            isLogin = true;
        }

        return isLogin;

    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setIsAXSNewsletterAlertActive(Boolean isAXSNewsletterAlertActive) {
        this.isAXSNewsletterAlertActive = isAXSNewsletterAlertActive;
    }

    public void setIsEventPerformerAlertActive(Boolean isEventPerformerAlertActive) {
        this.isEventPerformerAlertActive = isEventPerformerAlertActive;
    }

    public void setIsSpecialOffersAlertActive(Boolean isSpecialOffersAlertActive) {
        this.isSpecialOffersAlertActive = isSpecialOffersAlertActive;
    }

    public void setIsTrackingCurrentLocation(Boolean isTrackingCurrentLocation) {
        this.isTrackingCurrentLocation = isTrackingCurrentLocation;
    }

    public void setIsVenueAlertActive(Boolean isVenueAlertActive) {
        this.isVenueAlertActive = isVenueAlertActive;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    /**
     * Writes the field id, so the user id is carried under the JSON key id.
     */
    public void setUserId(String userId) {
        this.id = userId;
    }

    /**
     * Serializes the instance it is called on, which need not be sharedInstance, and sends it as
     * the POST body.
     */
    public void updateUserPreferences(final Callback callback) {

        HashMap<String, String> params = new HashMap<>();

        // A saved barcode token goes along as barcode_token; with no token saved, the params map
        // stays empty.
        if(getSavedBarCode() != null) {
            params.put("barcode_token", getSavedBarCode());
        }

        HashMap<String, Object> data = null;

        try {

            Gson gson = new Gson();
            String json = gson.toJson(this);
            // If serializing or converting throws, the exception is ignored and data stays null,
            // and that null is still passed to performPostRequest.
            data = JsonUtils.jsontoHashMap(json);

        } catch(Exception exception) {
            // ignore
        }

        HttpRequest httpRequest = new HttpRequest("users/0/preferences", params, UserPreference.class,
            new HttpClientCallback() {

                @Override
                public void onFailure(NetworkException networkException) {
                    callback.onFailure(networkException);
                }

                @Override
                public void onSuccess(Object result) {

                    // Same order as in fetchUserPreferences, but it then removes the barcode
                    // token, so the token is sent with each update until one succeeds.
                    UserPreference.sharedInstance = (UserPreference) result;
                    callback.onSuccess(result);
                    UserPreference.this.saveUserPreferences();
                    UserPreference.deleteBarcode();
                }

            });
        httpRequest.performPostRequest(data);

    }

}
