/*
 * Describes one scheduled date of an event, with start, end and door times, ticket status and
 * several ticket URLs, each bound by @SerializedName to its JSON key.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Only startAt is a var, so only it can be changed after decoding. A Date carries no zone, so the
 * JSON key timezone fills a separate timeZone string.
 */
data class EventDateResponse(@SerializedName("id") val id: Int,
                             @SerializedName("startAt") var startAt: Date,
                             @SerializedName("endAt") val endAt: Date,
                             @SerializedName("doorStartAt") val doorStartAt: Date,
                             @SerializedName("doorEndAt") val doorEndAt: Date,
                             @SerializedName("timezone") val timeZone: String,
                             @SerializedName("ticketStatus") val ticketStatus: String,
                             @SerializedName("generalTicketUrl") val generalTicketUrl: String,
                             @SerializedName("premiumTicketUrl") val premiumTicketUrl: String,
                             @SerializedName("suiteTicketUrl") val suiteTicketUrl: String,
                             @SerializedName("alertTicketUrl") val alertTicketUrl: String)
