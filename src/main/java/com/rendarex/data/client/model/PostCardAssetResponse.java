/*
 * Gson target for a list reply: a success flag plus the "items" array parsed into PostCard
 * objects.
 */
package com.rendarex.data.client.model;

import com.google.gson.annotations.SerializedName;
import com.rendarex.data.model.PostCard;

import java.util.List;

import lombok.Data;

@Data
public class PostCardAssetResponse {

    @SerializedName(value = "success")
    private boolean success;
    @SerializedName(value = "items")
    private List<PostCard> postCardList;
}
