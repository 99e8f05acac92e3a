/*
 * Gson fills only the id of each postcard frame and ignores any other keys.
 */
package com.rendarex.data.model;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * One entry of the "items" list of a postcard asset response: a frame photos are uploaded in.
 */
@Data
public class PostCard {

    @SerializedName("id")
    private int id;
}
