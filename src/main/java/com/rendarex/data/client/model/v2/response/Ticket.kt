/*
 * Describes one ticket as Gson reads it: seat, row, section and venue text, QR and bar codes,
 * client name and email, price with its currency, plus nested event and event date objects.
 */
package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * sessionDate stays raw text, while createdAt and updatedAt become java.util.Date, so their JSON
 * format must suit the Gson instance's date parsing.
 */
data class Ticket(
    @SerializedName("id") val id: Int,
    @SerializedName("seat") val seat: String,
    @SerializedName("qrCodeUrl") val qrCodeUrl: String,
    @SerializedName("sessionDate") val sessionDate: String,
    @SerializedName("title") val title: String,
    @SerializedName("externalEventId") val externalEventId: Int,
    @SerializedName("barCode") val barCode: String,
    @SerializedName("sectorName") val sectorName: String,
    @SerializedName("venueName") val venueName: String,
    @SerializedName("venueRoom") val venueRoom: String,
    @SerializedName("clientName") val clientName: String,
    @SerializedName("clientEmail") val clientEmail: String,
    @SerializedName("price") val price: Double,
    @SerializedName("currency") val currency: Currency,
    @SerializedName("createdAt") val createdAt: Date,
    @SerializedName("updatedAt") val updatedAt: Date,
    @SerializedName("event") val event: BasicEvent,
    @SerializedName("eventDate") val eventDate: EventDateResponse,
    @SerializedName("row") val row: String,
    @SerializedName("section") val section: String
)
