package com.rendarex.data.client.model;

import com.google.gson.a.c;

import lombok.Data;

/**
 * Body of a push call: the success flag and a player id.
 */
@Data
public class PushResponse {

    @c(a = "success")
    private boolean success;
    @c(a = "player_id")
    private String playerId;
}
