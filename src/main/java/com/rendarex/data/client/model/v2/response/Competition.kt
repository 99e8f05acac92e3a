package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

/**
 * A league or cup; the name is used as a tab title.
 */
data class Competition(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String
)
