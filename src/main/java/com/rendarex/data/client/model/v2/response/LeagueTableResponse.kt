package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

/**
 * Table rows under "items", already sorted by standing.
 */
data class LeagueTableResponse(
    @SerializedName("items") val items: List<LeagueTableEntry>
)
