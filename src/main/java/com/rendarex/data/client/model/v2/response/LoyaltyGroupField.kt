package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

/**
 * One input of a loyalty form: key names the value when it is sent, type picks the keyboard.
 */
data class LoyaltyGroupField(
    @SerializedName("key") val key: String,
    @SerializedName("title") val title: String?,
    @SerializedName("placeholder") val placeholder: String?,
    @SerializedName("type") val type: LoyaltyFieldType?
)
