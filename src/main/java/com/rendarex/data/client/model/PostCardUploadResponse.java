/*
 * Gson target for an upload reply: a success flag plus the "image_url" and "image_full_url"
 * strings.
 */
package com.rendarex.data.client.model;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class PostCardUploadResponse {

    @SerializedName(value = "success")
    private boolean success;
    @SerializedName(value = "image_url")
    private String imageUrl;
    @SerializedName(value = "image_full_url")
    private String imageFullUrl;
}
