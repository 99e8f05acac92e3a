package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

/**
 * One team's row in a league table; the position is not sent, it follows from the row order.
 */
data class LeagueTableEntry(
    @SerializedName("team") val team: Team,
    @SerializedName("played") val played: Int,
    @SerializedName("won") val won: Int,
    @SerializedName("drawn") val drawn: Int,
    @SerializedName("lost") val lost: Int,
    @SerializedName("goalDifference") val goalDifference: Int,
    @SerializedName("points") val points: Int
)
