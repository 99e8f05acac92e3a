/*
 * Holds a total count and a list of Quiz items read from a JSON response.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

data class QuizListResponse(
    @SerializedName("total") val total: Int,
    @SerializedName("items") val items: List<Quiz>
)
