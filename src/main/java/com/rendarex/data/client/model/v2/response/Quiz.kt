/*
 * Describes one quiz as Gson reads it from JSON: text, terms, help and prize links, four schedule
 * times kept as unparsed strings, question duration, a random-sort flag, a banner and per-device
 * status.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

/**
 * Property names match their JSON keys except bannerImage, which is read from quizBanner; only
 * prizeUrl and deviceStatus are declared nullable.
 */
data class Quiz(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String,
    @SerializedName("description") val description: String,
    @SerializedName("termsUrl") val termsUrl: String,
    @SerializedName("helpUrl") val helpUrl: String,
    @SerializedName("prizeUrl") val prizeUrl: String?,
    @SerializedName("openAt") val openAt: String,
    @SerializedName("activeAt") val activeAt: String,
    @SerializedName("inactiveAt") val inactiveAt: String,
    @SerializedName("closeAt") val closeAt: String,
    @SerializedName("questionDuration") val questionDuration: Int,
    @SerializedName("randomSort") val randomSort: Boolean,
    @SerializedName("quizBanner") val bannerImage: BannerImage,
    @SerializedName("deviceStatus") val deviceStatus: DeviceStatus?,
    @SerializedName("status") val status: String
)
