package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

/**
 * The banner picture of a quiz.
 */
data class BannerImage(
    @SerializedName("imageUrl") val imageUrl: String
)
