package com.rendarex.data.client.model.v2.body

import com.google.gson.annotations.SerializedName

/**
 * Google sign-in carries only the Google user id, under the key the v1 registration uses.
 */
data class GoogleAccessTokenBody(
    @SerializedName("google_uid")
    val googleUid: String
)
