/*
 * Holds one event decoded by Gson from JSON, with each property bound to the key in its
 * @SerializedName annotation, including nested dates, venues, artists and social media entries.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName
import com.rendarex.data.client.model.v2.request.UserAction

/**
 * The JSON key userActions fills userAction, the only var here, so only it can be reassigned after
 * decoding.
 */
data class Event(@SerializedName("id") val id: Int,
                 @SerializedName("title") val title: String,
                 @SerializedName("category") val category: String?,
                 @SerializedName("description") val description: String?,
                 @SerializedName("imageUrl") val imageUrl: String?,
                 @SerializedName("shareUrl") val shareUrl: String?,
                 @SerializedName("dates") val dates: List<EventDateResponse>?,
                 @SerializedName("venues") val venues: List<VenueResponse>?,
                 @SerializedName("usefulInfo") val usefulInfo: List<UsefulInfo>,
                 @SerializedName("artists") val artists: List<ArtistResponse>,
                 @SerializedName("socialMedia") val socialMedia: List<SocialMediaResponse>,
                 @SerializedName("userActions") var userAction: List<UserAction>?)
