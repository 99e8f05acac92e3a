/*
 * Response model for app settings and a nested default Venue; Gson maps the JSON keys timezone and
 * deeplinkNamespace onto the camel-cased timeZone and deepLinkNamespace properties.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName
import com.rendarex.data.model.Venue

data class AppResponse(
    @SerializedName("id")
    val id: Int,
    @SerializedName("code")
    val code: String,
    @SerializedName("timezone")
    val timeZone: String,
    @SerializedName("deeplinkNamespace")
    val deepLinkNamespace: String,
    @SerializedName("defaultVenue")
    val defaultVenue: Venue
)
