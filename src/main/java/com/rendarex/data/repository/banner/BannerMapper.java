/*
 * Copies the eight fields of a V2 API banner into a new Banner model, one setter per getter, with
 * no conversion or defaults.
 */
package com.rendarex.data.repository.banner;

import com.rendarex.data.client.model.v2.response.BannerV2;
import com.rendarex.data.model.Banner;

class BannerMapper {
    /**
     * The argument must be non-null, since a null banner fails at the first getter before any
     * Banner is built.
     */
    public static Banner map(BannerV2 banner) {
        Banner b =  new Banner();
        b.setId(banner.getId());
        b.setPosition(banner.getPosition());
        b.setTitle(banner.getTitle());
        b.setSubtitle(banner.getSubtitle());
        b.setUrl(banner.getUrl());
        b.setItemType(banner.getItemType());
        b.setItemId(banner.getItemId());
        b.setImageUrl(banner.getImageUrl());
        return b;
    }
}
