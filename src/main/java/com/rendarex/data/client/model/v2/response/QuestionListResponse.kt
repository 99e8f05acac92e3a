package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

/**
 * The questions of one quiz under "items".
 */
data class QuestionListResponse(
    @SerializedName("items") val items: List<Question>
)
