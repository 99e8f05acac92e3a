/*
 * Ties the JSON values number and string to two constants through Gson.
 */
package com.rendarex.data.client.model.v2.response;

import com.google.gson.annotations.SerializedName;

public enum LoyaltyFieldType {
    @SerializedName(value = "number")
    NUMBER,
    @SerializedName(value = "string")
    STRING
}
