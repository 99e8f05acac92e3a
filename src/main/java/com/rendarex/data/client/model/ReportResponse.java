/*
 * Maps a JSON reply whose only field is the success flag; Lombok generates its accessor.
 */
package com.rendarex.data.client.model;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ReportResponse {
    @SerializedName("success")
    private boolean success;
}
