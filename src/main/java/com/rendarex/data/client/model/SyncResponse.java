/*
 * Gson model with a single boolean field.
 */
package com.rendarex.data.client.model;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * Body of the sync, redeem and venue register calls; callers read only the success flag, which
 * stays false when the key is absent.
 */
@Data
public class SyncResponse {

    @SerializedName("success")
    private boolean success;
}
