package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

/**
 * The event filters of a venue under "items"; each becomes a tab.
 */
data class FilterResponse(
    @SerializedName("items") val filters: List<Filter>
)
