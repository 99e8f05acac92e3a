/*
 * Gson model for one CountdownClock image, holding its id, url and an integer sortId.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

data class CountdownImage(
    @SerializedName("id") val id: Int,
    @SerializedName("url") val url: String,
    @SerializedName("sortId") val sortId: Int,
)
