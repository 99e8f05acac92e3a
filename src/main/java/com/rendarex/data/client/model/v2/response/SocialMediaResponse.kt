/*
 * Holds one social media link from JSON: id, title, target url and icon url.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

data class SocialMediaResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String,
    @SerializedName("url") val url: String,
    @SerializedName("iconUrl") val iconUrl: String
)
