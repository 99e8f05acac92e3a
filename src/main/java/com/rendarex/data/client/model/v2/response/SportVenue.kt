/*
 * Holds a venue's numeric id and name parsed from JSON.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

data class SportVenue(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String
)
