/*
 * Gson model for an error reply: success flag, numeric code from the error key, and a message.
 */
package com.rendarex.data.client.model;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ErrorResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("error")
    private int errorCode;

    @SerializedName("message")
    private String message;

}
