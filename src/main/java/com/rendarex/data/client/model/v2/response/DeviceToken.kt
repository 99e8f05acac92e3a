/*
 * Gson model that pairs a provider name with providerToken, as held in Device.deviceTokens.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

data class DeviceToken(
    @SerializedName("provider") val provider: String,
    @SerializedName("providerToken") val providerToken: String,
)
