package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

/**
 * Personal details of a user; every field may be absent, and dob is kept as the string given.
 */
data class UserInfo(
    @SerializedName("firstName")
    val firstName: String? = null,
    @SerializedName("lastName")
    val lastName: String? = null,
    @SerializedName("gender")
    val gender: String? = null,
    @SerializedName("dob")
    val dob: String? = null,
    @SerializedName("phone")
    val phone: String? = null
)
