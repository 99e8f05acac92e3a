/*
 * Holds a token as Gson reads it from the token endpoint. The helpers let callers check which
 * tokens are present and build the request header without their own null checks.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * The server keys are the standard OAuth2 snake_case names. expiryTime is not sent by the server:
 * it is worked out on the device and kept when the token is stored as JSON in preferences.
 */
data class OAuthToken(
    @SerializedName("access_token")
    val accessToken: String?,
    @SerializedName("expires_in")
    val expiresIn: Int?,
    @SerializedName("token_type")
    val tokenType: String?,
    @SerializedName("scope")
    val scope: String?,
    @SerializedName("refresh_token")
    val refreshToken: String?,
    @SerializedName("expiryTime")
    val expiryTime: Date?
) {
    /**
     * Returns false both for a null and for an empty access token, so "" counts as no token.
     */
    fun hasAccessToken(): Boolean = !accessToken.isNullOrEmpty()

    fun hasRefreshToken(): Boolean = !refreshToken.isNullOrEmpty()

    /**
     * The Authorization header value, e.g. "Bearer abc"; a missing type falls back to "Bearer".
     */
    fun computeHeader(): String {
        // A type sent by the server keeps its own casing, so "bearer" with access token "abc"
        // gives "bearer abc".
        val type = if (tokenType.isNullOrEmpty()) "Bearer" else tokenType
        return "$type $accessToken"
    }
}
