package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

/**
 * An information link of an event; it carries the same display fields as a Button, without an id.
 */
data class UsefulInfo(
    @SerializedName("title") val title: String,
    @SerializedName("subtitle") val subtitle: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("imageUrl") val imageUrl: String?,
    @SerializedName("iconUrl") val iconUrl: String?
)
