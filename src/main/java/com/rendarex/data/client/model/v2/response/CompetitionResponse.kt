/*
 * Gson maps one page of a JSON competition list into this class, with the page's Competition
 * items, the total count, and next and previous links and page numbers.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

data class CompetitionResponse(
    @SerializedName("items") val items: List<Competition>,
    @SerializedName("total") val total: Int,
    @SerializedName("next") val next: String,
    @SerializedName("previous") val previous: String,
    @SerializedName("nextPage") val nextPage: Int,
    @SerializedName("previousPage") val previousPage: Int,
)
