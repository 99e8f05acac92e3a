/*
 * Wraps a single action string under the JSON key "action".
 */
package com.rendarex.data.client.model.v2.request

import com.google.gson.annotations.SerializedName

data class UserAction(
    @SerializedName("action")
    var action: String
)
