/*
 * Describes a scheduled event read by Gson, with optional text, image and share links, and
 * optional lists of dates, venues, artists, social links and user actions.
 */
package com.rendarex.data.client.model.v2.response

import android.widget.ImageView
import com.google.gson.annotations.SerializedName
import com.rendarex.data.client.model.v2.request.UserAction

/**
 * isFavourite and imageView are var, so they can be changed after parsing; imageView holds an
 * Android view yet is still mapped to an imageView JSON key.
 */
data class ScheduleEvent(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String,
    @SerializedName("category") val category: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("imageUrl") val imageUrl: String?,
    @SerializedName("shareUrl") val shareUrl: String?,
    @SerializedName("dates") val dates: List<EventDateResponse>?,
    @SerializedName("venues") val venues: List<VenueResponse>?,
    @SerializedName("artists") val artists: List<ArtistResponse>?,
    @SerializedName("socialMedia") val socialMedia: List<SocialMediaResponse>?,
    @SerializedName("userAction") val userAction: List<UserAction>?,
    @SerializedName("isFavourite") var isFavourite: Boolean,
    @SerializedName("imageView") var imageView: ImageView?
)
