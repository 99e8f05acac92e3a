package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

/**
 * Leaderboard rows under "items", in the order the server ranks them.
 */
data class LeaderboardListResponse(
    @SerializedName("items") val items: List<LeaderboardResult>
)
