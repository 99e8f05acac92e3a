package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

/**
 * A place where orders are picked up; its id opens the shop for that point.
 */
data class CollectionPoint(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String,
    @SerializedName("subtitle") val subtitle: String?,
    @SerializedName("imageUrl") val imageUrl: String?
)
