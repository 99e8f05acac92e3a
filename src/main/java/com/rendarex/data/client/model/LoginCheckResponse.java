/*
 * Gson model for a login check reply: success flag plus the boolean read from the available key.
 */
package com.rendarex.data.client.model;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class LoginCheckResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("available")
    private boolean emailAvailable;

}
