package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

/**
 * The user's tickets under "items".
 */
data class TicketResponse(
    @SerializedName("items") val items: List<Ticket>
)
