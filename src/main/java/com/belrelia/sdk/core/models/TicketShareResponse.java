/*
 * Gson-mapped reply to a ticket share: a success flag, plus an error string and its description.
 */
package com.belrelia.sdk.core.models;

import com.google.gson.annotations.SerializedName;

public class TicketShareResponse {

    public Boolean success;
    public String error;

    @SerializedName(value = "error_description")
    public String errorDescription;

}
