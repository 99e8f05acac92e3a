package com.rendarex.data.client.model.v2.body

import com.google.gson.annotations.SerializedName

/**
 * New account details together with the terms and marketing choices made at sign-up.
 */
data class RegisterBody(
    @SerializedName("email")
    val email: String,
    @SerializedName("password")
    val password: String,
    @SerializedName("firstName")
    val firstName: String,
    @SerializedName("lastName")
    val lastName: String,
    @SerializedName("gender")
    val gender: String,
    @SerializedName("phone")
    val phone: String,
    @SerializedName("acceptedTerms")
    val acceptedTerms: Boolean,
    @SerializedName("marketingOptIn")
    val marketingOptIn: Boolean
)
