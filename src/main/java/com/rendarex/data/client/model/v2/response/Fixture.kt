package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

/**
 * A match. startAt stays a raw ISO string with a numeric zone (yyyy-MM-dd'T'HH:mm:ssZ), parsed by
 * callers. url links the match report and ticketUrl the ticket sale, each with its own on/off flag.
 */
data class Fixture(
    @SerializedName("id") val id: Int,
    @SerializedName("startAt") val startAt: String,
    @SerializedName("home") val home: Team,
    @SerializedName("away") val away: Team,
    @SerializedName("homeScore") val homeScore: Score,
    @SerializedName("awayScore") val awayScore: Score,
    @SerializedName("competition") val competition: Competition,
    @SerializedName("sportVenue") val sportVenue: SportVenue,
    @SerializedName("isFullTime") val isFullTime: Boolean,
    @SerializedName("url") val url: FixtureUrl,
    @SerializedName("ticketUrl") val ticketUrl: FixtureUrl
)
