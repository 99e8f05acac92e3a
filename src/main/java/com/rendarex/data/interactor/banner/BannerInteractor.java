/*
 * Contract for loading a single banner by id and a stream of banners for a hub type.
 */
package com.rendarex.data.interactor.banner;

import com.rendarex.data.model.Banner;
import com.rendarex.data.model.HubType;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

public interface BannerInteractor {

    Maybe<Banner> getBanner(int id);

    Flowable<Banner> getBannerObservable(final HubType hubType);
}
