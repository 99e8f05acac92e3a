package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

/**
 * The result of a loyalty validation; description is shown to the user as the confirmation.
 */
data class LoyaltyValidateResponse(
    @SerializedName("description") val description: String?
)
