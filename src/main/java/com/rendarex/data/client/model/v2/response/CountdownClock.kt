/*
 * Gson model of a countdown clock tied to a single Fixture, with a title and images.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

/**
 * The images list is nullable, so a missing or null JSON key leaves it null rather than empty.
 */
data class CountdownClock(
    @SerializedName("id") val id: Int,
    @SerializedName("images") val images: List<CountdownImage>?,
    @SerializedName("title") val title: String,
    @SerializedName("fixture") val fixture: Fixture,
)
