package com.rendarex.data.client.model.v2.body

import com.google.gson.annotations.SerializedName

/**
 * OAuth2 password grant: the client credentials plus the user's username and password.
 */
data class AuthTokenBody(
    @SerializedName("grant_type")
    val grantType: String,
    @SerializedName("client_id")
    val clientId: String,
    @SerializedName("client_secret")
    val clientSecret: String,
    @SerializedName("username")
    val username: String,
    @SerializedName("password")
    val password: String
)
