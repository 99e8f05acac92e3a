package com.rendarex.data.client.model.v2.body

import com.google.gson.annotations.SerializedName

/**
 * OAuth2 refresh_token grant: the stored refresh token is sent with the client credentials.
 */
data class V3RefreshTokenBody(
    @SerializedName("grant_type")
    val grantType: String,
    @SerializedName("refresh_token")
    val refreshToken: String,
    @SerializedName("client_id")
    val clientId: String,
    @SerializedName("client_secret")
    val clientSecret: String
)
