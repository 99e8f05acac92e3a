package com.rendarex.data.client.model.v2.body

import com.google.gson.annotations.SerializedName

/**
 * Email login credentials, sent as given.
 */
data class LoginBody(
    @SerializedName("username")
    val username: String,
    @SerializedName("password")
    val password: String
)
