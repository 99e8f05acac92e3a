/*
 * Gson model of a list of DeviceAnswer items with their count.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

/**
 * The JSON "total" count is read into the property id.
 */
data class DeviceAnswerListResponse(
    @SerializedName("total") val id: Int,
    @SerializedName("items") val items: List<DeviceAnswer>,
)
