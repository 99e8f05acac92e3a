/*
 * Callback for showing a single banner.
 */
package com.rendarex.sdk.view.listener;

import com.rendarex.data.model.Banner;

public interface BannerListener {
    void showBanner(Banner banner);
}
