/*
 * Gson fills oAuthToken from the JSON key oauth2_token, plus the username.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

data class SocialOAuthToken(
    @SerializedName("oauth2_token") val oAuthToken: String,
    @SerializedName("username") val username: String
)
