package com.rendarex.data.client.model.v2.body

import com.google.gson.annotations.SerializedName

/**
 * Exchanges the refresh token and user name from a social sign-in for an access token.
 */
data class SocialAccessTokenBody(
    @SerializedName("grant_type")
    val grantType: String,
    @SerializedName("refresh_token")
    val refreshToken: String,
    @SerializedName("username")
    val username: String
)
