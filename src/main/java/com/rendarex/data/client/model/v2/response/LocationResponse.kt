package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

/**
 * The locations of a venue under "items".
 */
data class LocationResponse(
    @SerializedName("items") val items: List<Location>
)
