package com.rendarex.data.interactor.banner;

import com.rendarex.data.model.Banner;
import com.rendarex.data.model.HubType;

import io.reactivex.g;
import io.reactivex.k;

public interface BannerInteractor {

    /**
     * Emits at most one banner with this id.
     */
    k<Banner> getBanner(int id);

    /**
     * Emits the banners for the given hub type as separate items.
     */
    g<Banner> getBannerObservable(final HubType hubType);
}
