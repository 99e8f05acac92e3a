/*
 * Gson model of a currency, reading id, title, isoCode and sign from JSON keys of the same names.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

data class Currency(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String,
    @SerializedName("isoCode") val isoCode: String,
    @SerializedName("sign") val sign: String,
)
