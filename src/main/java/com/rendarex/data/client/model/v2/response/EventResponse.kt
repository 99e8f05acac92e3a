/*
 * Wraps one page of events, with a total count, next and previous links and page numbers, and the
 * events read from the JSON key items.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

data class EventResponse(@SerializedName("total") val total: Int,
                         @SerializedName("next") val next: String?,
                         @SerializedName("previous") val previous: String?,
                         @SerializedName("nextPage") val nextPage: Int?,
                         @SerializedName("previousPage") val previousPage: Int?,
                         @SerializedName("items") val events: List<Event>)
