package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

/**
 * A null flag is left out of the JSON, so the server keeps its current value for it.
 */
data class UserConsent(
    @SerializedName("consent")
    val consent: Boolean?,
    @SerializedName("privatePolicy")
    val privatePolicy: Boolean?,
    @SerializedName("marketingConsent")
    val marketingConsent: Boolean?,
    @SerializedName("locationPermission")
    val locationPermission: Boolean?,
    @SerializedName("cameraPermission")
    val cameraPermission: Boolean?,
    @SerializedName("smsConsent")
    val smsConsent: Boolean?,
    @SerializedName("selfiePermission")
    val selfiePermission: Boolean?
) {
    /**
     * For settings updates: the three permissions and, optionally, marketing consent; the other
     * flags stay null.
     */
    constructor(
        marketing: Boolean? = null,
        location: Boolean?,
        camera: Boolean?,
        selfie: Boolean?
    ) : this(
        consent = null,
        privatePolicy = null,
        marketingConsent = marketing,
        locationPermission = location,
        cameraPermission = camera,
        smsConsent = null,
        selfiePermission = selfie
    )
}
