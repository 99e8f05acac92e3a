package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

/**
 * A loyalty scheme and the fields a user fills in to join it.
 */
data class LoyaltyGroup(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("description") val description: String?,
    @SerializedName("fields") val fields: List<LoyaltyGroupField>
)
