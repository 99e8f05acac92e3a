package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName
import com.rendarex.data.model.ItemType

/**
 * The v2 form of a banner, copied field by field into the data model Banner; itemType and itemId
 * name the item the banner leads to.
 */
data class BannerV2(
    @SerializedName("id") val id: Int,
    @SerializedName("position") val position: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("subtitle") val subtitle: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("itemType") val itemType: ItemType?,
    @SerializedName("itemId") val itemId: Int,
    @SerializedName("imageUrl") val imageUrl: String?
)
