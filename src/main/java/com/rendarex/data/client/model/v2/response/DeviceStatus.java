/*
 * Gives three constants, each tied by Gson to the lowercase JSON string it reads and writes.
 */
package com.rendarex.data.client.model.v2.response;

import com.google.gson.annotations.SerializedName;

public enum DeviceStatus {
    @SerializedName(value = "unattempted")
    UNATTEMPTED,
    @SerializedName(value = "attempted")
    ATTEMPTED,
    @SerializedName(value = "completed")
    COMPLETED
}
