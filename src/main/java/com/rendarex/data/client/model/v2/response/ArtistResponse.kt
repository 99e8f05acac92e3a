/*
 * Response model for an artist's title, description and image URL; the nullable socialMedia JSON
 * list is stored in socialMediaResponse and may be null.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

data class ArtistResponse(
    @SerializedName("id")
    val id: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("imageUrl")
    val imageUrl: String,
    @SerializedName("socialMedia")
    val socialMediaResponse: List<SocialMediaResponse>?
)
