package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

/**
 * The short form of an event that a ticket carries.
 */
data class BasicEvent(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String
)
