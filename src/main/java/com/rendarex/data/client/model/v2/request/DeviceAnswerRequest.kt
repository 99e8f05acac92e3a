/*
 * Gson-mapped request body reporting one chosen answer id with the times it was shown and
 * answered.
 */
package com.rendarex.data.client.model.v2.request

import com.google.gson.annotations.SerializedName

data class DeviceAnswerRequest(
    @SerializedName("answerId")
    var answerId: Int,
    @SerializedName("shownAt")
    var shownAt: String,
    @SerializedName("answeredAt")
    var answeredAt: String
)
