package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

/**
 * One leaderboard row, also returned alone as the current user's rank; time is shown as received.
 */
data class LeaderboardResult(
    @SerializedName("rank") val rank: Int,
    @SerializedName("user") val user: UserInfo,
    @SerializedName("time") val time: String,
    @SerializedName("correctAnswersCount") val correctAnswersCount: Int,
    @SerializedName("totalQuestionsCount") val totalQuestionsCount: Int
)
