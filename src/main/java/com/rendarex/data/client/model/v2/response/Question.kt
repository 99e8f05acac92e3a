/*
 * A quiz question as Gson reads it, plus a question count that exists only on the device.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

/**
 * deviceAnswer is the id of the answer this device gave, or null if it has not answered. total,
 * the number of questions in the quiz, is not part of the JSON: the screen sets it after loading.
 */
data class Question(
    @SerializedName("id")
    val id: Int,
    @SerializedName("body")
    val body: String,
    @SerializedName("answers")
    val answers: List<Answer>?,
    @SerializedName("deviceAnswer")
    val deviceAnswer: Int?
) {
    /**
     * Gson skips transient fields, so total is 0 after parsing until setTotal runs. Because it is
     * declared outside the constructor, it is also left out of equals, hashCode and copy, and copy
     * resets it to 0.
     */
    @Transient
    private var total: Int = 0

    fun getTotal(): Int = total

    fun setTotal(total: Int) {
        this.total = total
    }
}
