package com.rendarex.data.client.model.v2.body

import com.google.gson.annotations.SerializedName

/**
 * Credentials for the ticketing account, separate from the app's own login.
 */
data class TicketLoginBody(
    @SerializedName("username")
    val username: String,
    @SerializedName("password")
    val password: String
)
