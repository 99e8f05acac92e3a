/*
 * Describes one filter decoded by Gson, with its id, title, resource name and optional list of
 * query filters.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class Filter(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String,
    @SerializedName("resource") val resource: String,
    @SerializedName("queryFilters") val queryFilters: ArrayList<QueryFilter>?)
