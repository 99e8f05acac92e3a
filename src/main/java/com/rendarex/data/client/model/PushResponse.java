/*
 * Maps a JSON reply carrying a success flag and a player_id string, with Lombok generating the
 * accessors.
 */
package com.rendarex.data.client.model;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class PushResponse {

    @SerializedName("success")
    private boolean success;
    @SerializedName("player_id")
    private String playerId;
}
