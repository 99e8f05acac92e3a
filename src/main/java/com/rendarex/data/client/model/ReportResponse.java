package com.rendarex.data.client.model;

import com.google.gson.a.c;

import lombok.Data;

/**
 * Body of a report call, which carries only the success flag.
 */
@Data
public class ReportResponse {
    @c(a = "success")
    private boolean success;
}
