/*
 * Holds a team's id, full and short names, and separate light and dark crest image URLs from JSON.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

data class Team(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("shortName") val shortName: String,
    @SerializedName("lightCrestUrl") val lightCrestUrl: String,
    @SerializedName("darkCrestUrl") val darkCrestUrl: String
)
