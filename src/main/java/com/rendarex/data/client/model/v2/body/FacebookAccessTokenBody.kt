package com.rendarex.data.client.model.v2.body

import com.google.gson.annotations.SerializedName

/**
 * Facebook sign-in details; the keys are the ones the v1 Facebook registration sends as form
 * fields.
 */
data class FacebookAccessTokenBody(
    @SerializedName("fb_uid")
    val uid: String,
    @SerializedName("fb_access_token")
    val accessToken: String,
    @SerializedName("fb_access_token_expires")
    val accessTokenExpires: String,
    @SerializedName("fb_email")
    val email: String
)
