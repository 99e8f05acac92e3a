package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

/**
 * One page of fixtures: "items" maps to fixtures, and nextPage is null on the last page.
 */
data class FixtureResponse(
    @SerializedName("nextPage") val nextPage: Int?,
    @SerializedName("items") val fixtures: List<Fixture>
)
