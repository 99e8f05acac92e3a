/*
 * Holds the app code, auth type and device token, which Gson writes under snake_case JSON keys.
 */
package com.rendarex.data.client.model.v2.request

import com.google.gson.annotations.SerializedName

data class SSOState(
    @SerializedName("app_code")
    var appCode: String,
    @SerializedName("auth_type")
    var authType: String,
    @SerializedName("device_token")
    var deviceToken: String
)
