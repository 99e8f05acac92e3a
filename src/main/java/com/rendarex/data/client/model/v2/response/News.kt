package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

/**
 * A news item. publishedAt stays a raw ISO string with a numeric zone, parsed by callers.
 */
data class News(
    @SerializedName("title") val title: String,
    @SerializedName("headline") val headline: String,
    @SerializedName("url") val url: String?,
    @SerializedName("imageUrl") val imageUrl: String?,
    @SerializedName("publishedAt") val publishedAt: String
)
