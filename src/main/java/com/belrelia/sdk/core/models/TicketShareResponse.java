package com.belrelia.sdk.core.models;

import com.google.gson.a.c;

public class TicketShareResponse {

    public Boolean success;
    public String error;

    /**
     * Maps the JSON key "error_description" onto this field.
     */
    @c(a = "error_description")
    public String errorDescription;

}
