/*
 * Serves banners to callers as RxJava streams. A single banner is fetched by id from
 * RendaRexApiService and converted by BannerMapper. Banner lists for a hub come from
 * AlriZaApiService, either from cache only or forced from the network. The list calls pass venue,
 * event and user ids read from Preferences. All three fields are filled by the data component in
 * the constructor, before any method can run.
 */
package com.rendarex.data.repository.banner;

import com.rendarex.data.client.CacheMode;
import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.client.RendaRexApiService;
import com.rendarex.data.client.model.BannerResponse;
import com.rendarex.data.client.model.v2.response.BannerV2;
import com.rendarex.data.di.RendaRexData;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.model.Banner;
import com.rendarex.data.model.HubType;

import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

public class BannerRepository {

    /**
     * These fields are package-private rather than constructor parameters, so the members injector
     * in this package can assign them directly.
     */
    AlriZaApiService alriZaApiService;
    RendaRexApiService rendaRexApiService;

    Preferences preferences;

    /**
     * Injection runs inside the constructor, so a repository built with new is usable at once.
     */
    public BannerRepository() {
        RendaRexData.getComponent().inject(this);
    }

    /**
     * Unlike the list methods, this applies no subscribeOn. The request runs wherever the
     * service's Single or the subscriber schedules it.
     */
    public Single<Banner> getBannerById(int bannerId) {
        return rendaRexApiService.getBanner(bannerId).map(new Function<BannerV2, Banner>() {
            @Override
            public Banner apply(BannerV2 bannerV2) throws Exception {
                return BannerMapper.map(bannerV2);
            }
        });
    }

    /**
     * The Preferences values are read when this method is called, not on subscription. A later
     * change of venue, event or user needs a fresh call.
     */
    public Flowable<List<Banner>> getCacheObservable(HubType hubType) {
        return alriZaApiService.banner(
                CacheMode.CACHE_ONLY,
                preferences.getSelectedVenueId(),
                preferences.getSelectedEventId(),
                preferences.getUserId(),
                hubType
        )
                .map(new Function<BannerResponse, List<Banner>>() {
                    @Override
                    public List<Banner> apply(BannerResponse bannerResponse) throws Exception {
                        // The response already holds Banner models, so the list is passed through
                        // unchanged and BannerMapper is not used.
                        return bannerResponse.getBannerList();
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Differs from getCacheObservable only in passing FORCE_NETWORK instead of CACHE_ONLY; the ids
     * are read from Preferences at call time in the same way.
     */
    public Flowable<List<Banner>> getNetworkObservable(HubType hubType) {
        return alriZaApiService.banner(
            CacheMode.FORCE_NETWORK,
             preferences.getSelectedVenueId(),
             preferences.getSelectedEventId(),
             preferences.getUserId(),
             hubType)
                .map(new Function<BannerResponse, List<Banner>>() {
                    @Override
                    public List<Banner> apply(BannerResponse bannerResponse) throws Exception {
                        return bannerResponse.getBannerList();
                    }
                })
                .subscribeOn(Schedulers.io());
    }

}
