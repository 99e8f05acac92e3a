/*
 * Supplies venue lists and single venues from the AlriZa service, and the default venue from the
 * V3 service. findVenues emits the cached list first, if the cache yields one, and then the list
 * fetched from the network. findVenueById flattens each of those lists and keeps the venues whose
 * id matches. The two private fetch helpers differ only in the CacheMode they pass. The
 * constructor has the shared component fill both service fields, so they are set before any method
 * runs.
 */
package com.rendarex.data.interactor.venue;

import com.rendarex.data.client.CacheMode;
import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.client.RendaRexApiServiceV3;
import com.rendarex.data.client.model.VenueResponse;
import com.rendarex.data.client.model.v2.response.AppResponse;
import com.rendarex.data.di.RendaRexData;
import com.rendarex.data.model.Venue;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Single;

import java.util.List;

import javax.inject.Inject;

import org.reactivestreams.Publisher;

public class VenueInteractorImpl implements VenueInteractor {

    @Inject
    AlriZaApiService alriZaApiService;

    @Inject
    RendaRexApiServiceV3 rendaRexApiServiceV3;

    public VenueInteractorImpl() {
        RendaRexData.getComponent().inject(this);
    }

    @Override
    public Flowable<Venue> findVenueById(final int venueId) {
        // Because findVenues can emit twice, a match may arrive twice. With cache [1, 2], network
        // [2, 3] and venueId 2, venue 2 comes once from each list. An id found in neither list
        // completes with no items.
        return findVenues()
                .flatMap(new Function<List<Venue>, Publisher<Venue>>() {
                    @Override
                    public Publisher<Venue> apply(List<Venue> venues) throws Exception {
                        return Flowable.fromIterable(venues);
                    }
                })
                .filter(new Predicate<Venue>() {
                    @Override
                    public boolean test(Venue venue) throws Exception {
                        return venue.getId() == venueId;
                    }
                });
    }

    /**
     * An error from the network fetch still reaches subscribers, after any cached list that was
     * already emitted.
     */
    @Override
    public Flowable<List<Venue>> findVenues() {
        // Combines the cached venues with the venues fetched from the network; a cache miss only
        // skips the cached list.
        return fetchCachedVenues().onErrorResumeNext(Flowable.<List<Venue>>empty()).concatWith(fetchVenuesFromNetwork());
    }

    @Override
    public Single<Venue> getDefaultVenue() {
        // Returns the Venue named by the defaults response; no cache mode is passed here.
        return rendaRexApiServiceV3
                .getDefaults()
                .map(new Function<AppResponse, Venue>() {
                    @Override
                    public Venue apply(AppResponse appResponse) throws Exception {
                        return appResponse.getDefaultVenue();
                    }
                });
    }

    private Flowable<List<Venue>> fetchCachedVenues() {
        return alriZaApiService
                .venues(CacheMode.CACHE_ONLY)
                .map(new Function<VenueResponse, List<Venue>>() {
                    @Override
                    public List<Venue> apply(VenueResponse venueResponse) throws Exception {
                        return venueResponse.getVenueList();
                    }
                });
    }

    private Flowable<List<Venue>> fetchVenuesFromNetwork() {
        return alriZaApiService
                .venues(CacheMode.FORCE_NETWORK)
                .map(new Function<VenueResponse, List<Venue>>() {
                    @Override
                    public List<Venue> apply(VenueResponse venueResponse) throws Exception {
                        return venueResponse.getVenueList();
                    }
                });
    }
}
