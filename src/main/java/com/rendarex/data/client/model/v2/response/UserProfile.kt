package com.rendarex.data.client.model.v2.response

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null so an update can carry only the parts it changes. id is the first
 * component, so a profile can be destructured as (id). token is the id stored in preferences as
 * the user id. Java sees consent as getUserConsent().
 */
data class UserProfile(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("token")
    val token: String? = null,
    @SerializedName("userInfo")
    val userInfo: UserInfo? = null,
    @SerializedName("consent")
    @get:JvmName("getUserConsent")
    val consent: UserConsent? = null,
    @SerializedName("userPushConsent")
    val userPushConsent: List<UserPushConsent>? = null
)
