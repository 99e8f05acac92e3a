/*
 * Gson model of a device with token, type and status strings.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

/**
 * Each deviceTokens entry is a DeviceToken that pairs a provider with that provider's own token.
 */
data class Device(
    @SerializedName("id") val id: Int,
    @SerializedName("token") val token: String,
    @SerializedName("type") val type: String,
    @SerializedName("status") val status: String,
    @SerializedName("deviceTokens") val deviceTokens: List<DeviceToken>,
)
