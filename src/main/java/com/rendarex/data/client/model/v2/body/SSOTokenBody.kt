package com.rendarex.data.client.model.v2.body

import com.google.gson.annotations.SerializedName

/**
 * OAuth2 authorization code exchange; note the client credentials come first, before the grant.
 */
data class SSOTokenBody(
    @SerializedName("client_id")
    val clientId: String,
    @SerializedName("client_secret")
    val clientSecret: String,
    @SerializedName("grant_type")
    val grantType: String,
    @SerializedName("code")
    val code: String,
    @SerializedName("redirect_uri")
    val redirectUri: String
)
