package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

/**
 * A tappable card: subtitle, url, image and icon are optional and each is hidden when empty.
 */
data class Button(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String,
    @SerializedName("subtitle") val subtitle: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("imageUrl") val imageUrl: String?,
    @SerializedName("iconUrl") val iconUrl: String?
)
