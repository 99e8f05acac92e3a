/*
 * Gson model for a plain reply with a success flag and a message string.
 */
package com.rendarex.data.client.model;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class MessageResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

}
