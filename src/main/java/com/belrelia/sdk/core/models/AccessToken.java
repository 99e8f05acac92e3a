/*
 * Keeps the signed-in user's OAuth token as one shared instance, backed by a JSON copy in the
 * SDK's SharedPreferences and by a base64 JSON cookie that the WebView CookieManager holds for the
 * ticketing domain. getCurrentAccessToken loads the stored copy on first use.
 * setCurrentAccessToken stores a new token in memory, preferences and cookie, and
 * clearTokenAndLogout removes all three. refreshCurrentAccessToken trades the refresh token for a
 * new token at the OAuth host and installs it through setCurrentAccessToken. updateFromCookie goes
 * the other way: it takes tokens a web page left in the cookie, then refreshes the user's
 * preferences and identity link.
 */
package com.belrelia.sdk.core.models;

import android.content.SharedPreferences;
import android.util.Base64;
import android.webkit.CookieManager;

import com.belrelia.sdk.core.Callback;
import com.belrelia.sdk.core.R;
import com.belrelia.sdk.core.Settings;
import com.belrelia.sdk.core.enums.TargetAPIType;
import com.belrelia.sdk.core.events.HttpClientCallback;
import com.belrelia.sdk.core.exceptions.NetworkException;
import com.belrelia.sdk.core.http.HttpClientFactory;
import com.belrelia.sdk.core.http.HttpUtils;
import com.belrelia.sdk.core.managers.AXSIdentityManager;
import com.belrelia.sdk.core.managers.ResourceManager;
import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpCookie;
import java.util.Date;
import java.util.HashMap;

public class AccessToken extends BaseModel {

    @SerializedName(value = "access_token")
    public String accessToken;

    @SerializedName(value = "expires_in")
    private Number expiresIn;

    @SerializedName(value = "refresh_token")
    private String refreshToken;

    @SerializedName(value = "scope")
    private String scope;

    @SerializedName(value = "token_type")
    private String tokenType;

    /**
     * Absolute expiry in epoch seconds, computed by setExpiresIn from the relative expires_in;
     * shouldRefresh compares the clock against it.
     */
    private Number expireTimestamp;

    private static final String COOKIE_USER_KEY = "axsid_user";

    private static final String ACCESS_TOKEN_KEY = "access_token";

    private final String TAG = AccessToken.class.getSimpleName();

    /**
     * In-memory cache of the current token. Null means it is not yet loaded or has been cleared,
     * and getCurrentAccessToken then reads preferences again.
     */
    private static AccessToken sharedToken;

    /**
     * Order matters: the cache is nulled first, then the preferences, the stored token and the
     * barcode are deleted. The cookie is overwritten with an empty value that expired in 1970, so
     * the WebView drops it, and flush writes that change to storage.
     */
    public static void clearTokenAndLogout() {
        AccessToken.setCurrentAccessToken(null);
        UserPreference.getInstance().clearPreference();
        AccessToken.deleteAccessToken();
        UserPreference.deleteBarcode();
        CookieManager.getInstance().setCookie(".ticketing.example", COOKIE_USER_KEY +
                "=; Domain=.ticketing.example; Path=/; Expires=Thu, 01 Jan 1970 00:00:00 GMT; Secure; HttpOnly");
        CookieManager.getInstance().flush();
    }

    private static void deleteAccessToken() {
        SharedPreferences prefs = Settings.getInstance().getSharedPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(ACCESS_TOKEN_KEY);
        editor.apply();
    }

    public static AccessToken getCurrentAccessToken() {
        if (sharedToken == null) {
            SharedPreferences sharedPreferences = Settings.getInstance().getSharedPreferences();
            String jsonTokenPrefs = sharedPreferences.getString(ACCESS_TOKEN_KEY, null);

            Gson gson = ResourceManager.getInstance().getGsonInstance();
            // With nothing stored, the JSON string is null and Gson returns null, so sharedToken
            // stays null and the lookup repeats on the next call.
            sharedToken = gson.fromJson(jsonTokenPrefs, AccessToken.class);
        }
        return sharedToken;
    }

    /**
     * Passing null only clears the cache and leaves the stored JSON, so the next
     * getCurrentAccessToken reloads the old token; clearTokenAndLogout pairs this with
     * deleteAccessToken for a full logout. A non-null token is written asynchronously with apply
     * and copied into the cookie.
     */
    public static void setCurrentAccessToken(AccessToken token) throws NullPointerException {
        if (token != null) {
            sharedToken = token;
            SharedPreferences prefs = Settings.getInstance().getSharedPreferences();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(ACCESS_TOKEN_KEY, sharedToken.toJson());
            editor.apply();
            sharedToken.saveTokenToCookie();
        } else {
            sharedToken = null;
        }
    }

    public String getAccessToken() {
        return accessToken;
    }

    public Number getExpiresIn() {
        return expiresIn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getScope() {
        return scope;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void refreshCurrentAccessToken(final Callback callback) {
        // A missing refresh token throws at once instead of reaching the callback, so callers
        // should check getRefreshToken first.
        if (refreshToken == null) {
            throw new RuntimeException(
                    Settings.getInstance().getContext().getResources().getString(R.string.refresh_token_null));
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("client_id", Settings.getInstance().getClientId());
            params.put("client_secret", Settings.getInstance().getClientSecret());
            params.put("grant_type", "refresh_token");
            params.put("refresh_token", AccessToken.this.getRefreshToken());

            // Exceptions thrown synchronously while creating or starting the request go to
            // callback.onFailure instead of propagating.
            try {
                HttpClientFactory
                        .create(HttpUtils.getHost(Settings.getInstance().getApiEnvironment(), TargetAPIType.TargetAPITypeOAuth, 2))
                        .get("token", params, true, AccessToken.class, new HttpClientCallback() {
                    @Override
                    public void onFailure(NetworkException e) {
                        callback.onFailure(new Exception(Settings.getInstance().getContext().getResources().getString(R.string.refresh_token_refresh_failed)));
                    }

                    @Override
                    public void onSuccess(final Object data) {
                        if (data != null) {
                            AccessToken accessToken = (AccessToken) data;
                            // The response holds only a relative expires_in. Setting it again
                            // stamps expireTimestamp from the current clock, so shouldRefresh
                            // works on the new token. A response without expires_in makes the
                            // unboxing throw.
                            accessToken.setExpiresIn(accessToken.expiresIn);
                            // Persists the new token and rewrites the cookie before the caller is
                            // told of success.
                            AccessToken.setCurrentAccessToken(accessToken);
                            callback.onSuccess(data);
                        } else {
                            callback.onFailure(new Exception(Settings.getInstance().getContext().getResources().getString(R.string.refresh_token_refresh_failed)));
                        }
                    }
                });
            } catch (Exception e) {
                callback.onFailure(e);
            }
        }
    }

    /**
     * Builds the cookie from this token's two strings plus the email and names currently in
     * UserPreference, sending null profile values as empty strings.
     */
    public void saveTokenToCookie() {
        TokenCookie cookie = new TokenCookie();
        cookie.axsClientID = 1;
        cookie.type = "axsid";
        cookie.email = UserPreference.getInstance().getEmail() != null ? UserPreference.getInstance().getEmail() : "";
        cookie.name.firstName = UserPreference.getInstance().getFirstName() != null ? UserPreference.getInstance().getFirstName() : "";
        cookie.name.lastName = UserPreference.getInstance().getLastName() != null ? UserPreference.getInstance().getLastName() : "";
        cookie.oauth.accessToken = this.accessToken;
        cookie.oauth.refreshToken = this.refreshToken;
        String cookieJSON = cookie.toJson();
        String base64 = "";
        try {
            // NO_WRAP keeps the base64 on one line, since a cookie value cannot hold line breaks.
            // UTF-8 is always supported, so base64 stays empty only in theory.
            base64 = Base64.encodeToString(cookieJSON.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
        }

        HttpCookie httpCookie = new HttpCookie(COOKIE_USER_KEY, base64);
        httpCookie.setDomain(".ticketing.example");
        httpCookie.setPath("/");

        // The header is built by hand so that Secure and HttpOnly can be added; HttpCookie only
        // holds the name, domain and path.
        String cookieString = httpCookie.getName() + "=" + httpCookie.getValue() +
                "; Domain=" + httpCookie.getDomain() + "; Path=" + httpCookie.getPath() + "; Secure; HttpOnly";


        CookieManager.getInstance().setCookie(httpCookie.getDomain(), cookieString);
    }

    public void setAccessToken(String acessToken) {
        this.accessToken = acessToken;
    }

    /**
     * expiresIn must be non-null, because longValue unboxes it. Example: at 1,700,000,000 seconds
     * with expiresIn 7200, expireTimestamp becomes 1,700,007,200.
     */
    public void setExpiresIn(Number expiresIn) {
        this.expiresIn = expiresIn;

        Long now = (new Date().getTime()) / 1000;
        Long futureExpiration = now + expiresIn.longValue();

        this.expireTimestamp = new Long(futureExpiration.longValue());
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    /**
     * Returns true once fewer than 3600 seconds remain, and also after expiry, when the difference
     * is negative. With 1800 seconds left it returns true; with 7200 left it returns false.
     * expireTimestamp must already be set, or the unboxing throws.
     */
    public Boolean shouldRefresh() {
        Boolean shouldRefresh = false;

        long now = (new Date().getTime()) / 1000;
        long diffSeconds = this.expireTimestamp.longValue() - now;
        if (diffSeconds < 3600) {
            shouldRefresh = true;
        }

        return shouldRefresh;
    }

    /**
     * Adopts tokens that a web page stored in the axsid_user cookie for the given domain, but only
     * into this instance's fields. It does not call setCurrentAccessToken, so the stored
     * preferences and the expiry stay as they were.
     */
    public void updateFromCookie(String domain) {
        String rawCookieHeader = CookieManager.getInstance().getCookie(domain);

        //parse the cookie into the AccessToken object
        if (rawCookieHeader != null) {
            String[] pairs = rawCookieHeader.split(";");

            for (String pair : pairs) {
                // contains also matches pairs that begin with the space left over from splitting
                // on semicolons.
                if (pair.contains(COOKIE_USER_KEY)) {
                    String[] parts = pair.split("=");

                    // Splitting on = cuts off any trailing base64 padding, so parts[1] is the
                    // value up to its first = sign. The URL-escaped form %3D is removed below for
                    // the same reason.
                    String encodedUserInfo = parts[1];

                    try {
                        byte[] byteArray = Base64.decode(encodedUserInfo.replace("%3D", ""), Base64.NO_WRAP);
                        String userInfoJSON = new String(byteArray, "UTF-8");

                        JsonReader reader = new JsonReader(new StringReader(userInfoJSON));
                        // Lenient parsing accepts JSON that a strict reader would reject.
                        reader.setLenient(true);
                        TokenCookie cookie = ResourceManager.getInstance().getGsonInstance().fromJson(reader, TokenCookie.class);

                        // A null current token compares as an empty string, so any non-null cookie
                        // token replaces it.
                        String currentToken = (this.getAccessToken() != null) ? this.getAccessToken() : "";

                        if (cookie.oauth.accessToken != null && !cookie.oauth.accessToken.equals(currentToken)) {

                            // Tokens are adopted only as a pair; a cookie with an access token but
                            // no refresh token is ignored.
                            if (cookie.oauth.refreshToken != null) {
                                this.accessToken = cookie.oauth.accessToken;
                                this.refreshToken = cookie.oauth.refreshToken;

                                // Now that we have a new valid token, refresh user info.
                                UserPreference.getInstance().fetchUserPreferences(new Callback() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        int int_userId = 0;
                                        try {
                                            int_userId = Integer.parseInt(UserPreference.getInstance().getUserId());
                                        } catch (NumberFormatException nfe) {
                                            // keep 0 for a missing or non-numeric user id
                                        }

                                        // The result of linking is not acted on, because both
                                        // callbacks are empty.
                                        AXSIdentityManager.getInstance().linkIdentity(int_userId, new Callback() {
                                            @Override
                                            public void onSuccess(Object data) {

                                            }

                                            @Override
                                            public void onFailure(Exception exception) {

                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(Exception exception) {
                                    }
                                });

                            }
                        }

                    } catch (Exception ex) {
                        // A decode or parse failure is printed, and the loop goes on to the
                        // remaining pairs.
                        ex.printStackTrace();
                    }
                }
            }
        }
    }
}
