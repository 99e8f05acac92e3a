/*
 * Merges cached and network banner lists from BannerRepository into one stream of single banners,
 * and finds one banner in that stream before falling back to a load by id.
 */
package com.rendarex.data.interactor.banner;

import com.rendarex.data.model.Banner;
import com.rendarex.data.model.HubType;
import com.rendarex.data.repository.banner.BannerRepository;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.List;

public class BannerInteractorImpl implements BannerInteractor {

    BannerRepository bannerRepository = new BannerRepository();

    /**
     * Passes a null hub type; the by-id load is subscribed only if the stream completes without a
     * match.
     */
    @Override
    public Maybe<Banner> getBanner(final int id) {
        // first matching banner from the list, otherwise the one loaded by id
        return getBannerObservable(null).filter((Predicate<Banner>) banner -> id == banner.getId())
                .firstElement()
                .switchIfEmpty(bannerRepository.getBannerById(id).toMaybe());
    }

    @Override
    public Flowable<Banner> getBannerObservable(final HubType hubType) {
        // Cache errors become an empty result so the network list still follows. Any network error
        // propagates, and a banner present in both sources is emitted twice.
        return bannerRepository.getCacheObservable(hubType).onErrorResumeNext(Flowable.<List<Banner>>empty())
                .concatWith(bannerRepository.getNetworkObservable(hubType))
                .flatMap((Function) (Function<Iterable, Flowable>) Flowable::fromIterable);
    }
}
