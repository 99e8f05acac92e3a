package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

/**
 * The audio tracks for a pin under "items", as an ArrayList so it can be passed on as it is.
 */
data class TrackListResponse(
    @SerializedName("items") val items: ArrayList<AudioTrackData>
)
