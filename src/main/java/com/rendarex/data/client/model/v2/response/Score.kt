/*
 * Holds goal and penalty counts; either is null when its key is absent from the JSON.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

data class Score(
    @SerializedName("goals") val goals: Int?,
    @SerializedName("penalties") val penalties: Int?
)
