package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

/**
 * The loyalty groups for the selected event and venue under "items".
 */
data class LoyaltyGroupResponse(
    @SerializedName("items") val items: List<LoyaltyGroup>
)
