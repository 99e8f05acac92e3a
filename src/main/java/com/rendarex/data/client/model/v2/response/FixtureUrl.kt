package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

/**
 * A link of a fixture; when isEnabled is false the link is not offered.
 */
data class FixtureUrl(
    @SerializedName("isEnabled") val isEnabled: Boolean,
    @SerializedName("url") val url: String?
)
