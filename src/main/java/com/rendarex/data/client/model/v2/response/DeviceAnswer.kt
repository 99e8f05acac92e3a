/*
 * Gson model of one answer a device gave, with the question text and whether the answer was
 * correct.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

/**
 * The correct field is a nullable Boolean, so a missing or null key stays null, not false.
 */
data class DeviceAnswer(
    @SerializedName("id") val id: Int,
    @SerializedName("answer") val answer: String,
    @SerializedName("correct") val correct: Boolean?,
    @SerializedName("question") val question: String,
)
