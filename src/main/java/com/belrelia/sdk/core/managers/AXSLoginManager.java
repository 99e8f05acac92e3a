package com.belrelia.sdk.core.managers;

import com.belrelia.sdk.core.R;
import com.belrelia.sdk.core.Settings;
import com.belrelia.sdk.core.enums.TargetAPIType;
import com.belrelia.sdk.core.events.HttpClientCallback;
import com.belrelia.sdk.core.events.axsid.OnUserCreateListener;
import com.belrelia.sdk.core.events.axsid.OnUserLoginListener;
import com.belrelia.sdk.core.exceptions.NetworkException;
import com.belrelia.sdk.core.http.HttpClientFactory;
import com.belrelia.sdk.core.http.HttpUtils;
import com.belrelia.sdk.core.models.AccessToken;
import com.belrelia.sdk.core.models.Location;
import com.belrelia.sdk.core.utils.EncodingUtils;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Signs the user in and out of the identity service. A sign-in posts the credentials as a form to
 * the OAuth host ("token", API version 2), so they stay out of the URL, and makes the OAuth token
 * it gets the current AccessToken; signing out drops the token, the user's preferences and the cached
 * orders.
 */
public final class AXSLoginManager {

    private static final String GRANT_TYPE_PASSWORD = "password";
    private static final String GRANT_TYPE_FACEBOOK = "facebook";

    private static final AXSLoginManager instance = new AXSLoginManager();

    private AXSLoginManager() {
    }

    public static AXSLoginManager getInstance() {
        return instance;
    }

    /**
     * Registers a new user at the user host ("users") and then signs them in with the same email
     * and password. onCreate is called once the new user holds a token.
     */
    public void createUser(final String email, final String password, String firstName, String lastName,
                           Location location, final OnUserCreateListener listener) {
        Map<String, Object> user = new HashMap<>();
        user.put("email", email);
        user.put("password", password);
        user.put("firstName", firstName);
        user.put("lastName", lastName);
        user.put("location", location);
        String body = ResourceManager.getInstance().getGsonInstance().toJson(user);

        String host = HttpUtils.getHost(Settings.getInstance().getApiEnvironment(), TargetAPIType.TargetAPITypeUser);
        HttpClientFactory.create(host).post("users", clientParameters(), body, true, JsonObject.class, new HttpClientCallback() {
            @Override
            public void onSuccess(Object response) {
                if (response == null || !HttpUtils.isResponseSuccessful((JsonObject) response)) {
                    listener.onCreateFailed(new Exception(genericMessage()));
                    return;
                }

                login(email, password, new OnUserLoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        listener.onCreate();
                    }

                    @Override
                    public void onLoginFailed(Exception exception) {
                        listener.onCreateFailed(exception);
                    }
                });
            }

            @Override
            public void onFailure(NetworkException exception) {
                listener.onCreateFailed(exception);
            }
        });
    }

    /**
     * Signs in with the user's email and password.
     */
    public void login(String email, String password, OnUserLoginListener listener) {
        Map<String, Object> params = clientParameters();
        params.put("grant_type", GRANT_TYPE_PASSWORD);
        params.put("username", email);
        params.put("password", password);

        requestToken(params, listener);
    }

    /**
     * Signs in with a Facebook account: its user id and the access token Facebook gave the app.
     */
    public void loginWithFacebook(String facebookId, String accessToken, OnUserLoginListener listener) {
        Map<String, Object> params = clientParameters();
        params.put("grant_type", GRANT_TYPE_FACEBOOK);
        params.put("facebook_id", facebookId);
        params.put("facebook_token", accessToken);

        requestToken(params, listener);
    }

    /**
     * Drops the token and the user's stored data; the next screens see a signed-out user.
     */
    public void logout() {
        AccessToken.clearTokenAndLogout();
        CacheManager.getInstance().clearAllData();
    }

    private Map<String, Object> clientParameters() {
        Map<String, Object> params = new HashMap<>();
        params.put("client_id", Settings.getInstance().getClientId());
        params.put("client_secret", Settings.getInstance().getClientSecret());
        return params;
    }

    private String genericMessage() {
        return Settings.getInstance().getContext().getResources().getString(R.string.generic_message);
    }

    /**
     * A reply without an access token is a failed sign-in. The lifetime is turned into an expiry
     * time before the token is stored; a reply without one expires at once and is refreshed on
     * first use.
     */
    private void requestToken(Map<String, Object> params, final OnUserLoginListener listener) {
        String host = HttpUtils.getHost(Settings.getInstance().getApiEnvironment(), TargetAPIType.TargetAPITypeOAuth, 2);
        // An unset parameter is left out of the form (a JSONObject would send it as "null").
        params.values().removeIf(Objects::isNull);
        String form = EncodingUtils.urlEncodedString(new JSONObject(params));
        Map<String, Object> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        HttpClientFactory.create(host).post("token", null, headers, form, true, AccessToken.class, new HttpClientCallback() {
            @Override
            public void onSuccess(Object response) {
                AccessToken token = (AccessToken) response;
                if (token == null || token.getAccessToken() == null) {
                    listener.onLoginFailed(new Exception(genericMessage()));
                    return;
                }

                token.setExpiresIn(token.getExpiresIn() != null ? token.getExpiresIn() : 0);
                AccessToken.setCurrentAccessToken(token);
                listener.onLoginSuccess();
            }

            @Override
            public void onFailure(NetworkException exception) {
                listener.onLoginFailed(exception);
            }
        });
    }
}
