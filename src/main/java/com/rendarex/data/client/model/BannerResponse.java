/*
 * Gson model for a reply with a success flag and the list of banners under the banners key.
 */
package com.rendarex.data.client.model;

import com.google.gson.annotations.SerializedName;
import com.rendarex.data.model.Banner;

import java.util.List;

import lombok.Data;

@Data
public class BannerResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("banners")
    private List<Banner> bannerList;

}
