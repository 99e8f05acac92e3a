package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

/**
 * One push notification switch: the key matches a settings preference key.
 */
data class UserPushConsent(
    @SerializedName("pushPermissionKey")
    val pushPermissionKey: String,
    @SerializedName("pushPermissionValue")
    val pushPermissionValue: Boolean
)
