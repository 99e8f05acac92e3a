/*
 * Holds response code, type and message; data class equality compares all three.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

data class StandardResponse(
    @SerializedName("code") val code: Int,
    @SerializedName("type") val type: String,
    @SerializedName("message") val message: String,
)
