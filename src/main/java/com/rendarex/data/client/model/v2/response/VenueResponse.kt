package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

/**
 * A venue as listed in an event; city may be absent.
 */
data class VenueResponse(
    @SerializedName("name") val name: String,
    @SerializedName("city") val city: String?
)
