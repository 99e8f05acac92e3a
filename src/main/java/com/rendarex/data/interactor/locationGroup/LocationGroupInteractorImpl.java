/*
 * Streams the location groups for the event and venue currently stored in Preferences, first from
 * the cache and then from the network. Both fetches call the same API method with a different
 * CacheMode and take the group list out of the response. The combined stream flattens each list
 * into single groups, so subscribers get the cached groups followed by the fresh ones, and a group
 * present in both lists appears twice.
 */
package com.rendarex.data.interactor.locationGroup;

import com.rendarex.data.client.CacheMode;
import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.client.model.LocationResponse;
import com.rendarex.data.di.RendaRexData;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.model.LocationGroup;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.List;

import javax.inject.Inject;

public class LocationGroupInteractorImpl implements LocationGroupInteractor {

    @Inject
    Preferences preferences;

    @Inject
    AlriZaApiService apiService;

    public LocationGroupInteractorImpl() {
        RendaRexData.getComponent().inject(this);
    }

    private Flowable<List<LocationGroup>> fetchFromNetwork() {
        // The event and venue ids are read when this method is called, which is when
        // getLocationGroupObservable builds the stream, not when the stream is subscribed.
        return apiService.getLocationGroup(CacheMode.FORCE_NETWORK, preferences.getSelectedEventId(), preferences.getSelectedVenueId()).map(new Function<LocationResponse, List<LocationGroup>>() {
            @Override
            public List<LocationGroup> apply(LocationResponse locationResponse) throws Exception {
                return locationResponse.getLocationGroupList();
            }
        });
    }

    private Flowable<List<LocationGroup>> fetchFromCache() {
        return apiService.getLocationGroup(CacheMode.CACHE_ONLY, preferences.getSelectedEventId(), preferences.getSelectedVenueId()).map(new Function<LocationResponse, List<LocationGroup>>() {
            @Override
            public List<LocationGroup> apply(LocationResponse locationResponse) throws Exception {
                return locationResponse.getLocationGroupList();
            }
        });
    }

    @Override
    public Flowable<LocationGroup> getLocationGroupObservable() {
        // concatWith subscribes to the network fetch only after the cache fetch completes. An
        // error from the cache fetch ends the stream before the network is tried.
        return fetchFromCache().concatWith(fetchFromNetwork()).concatMap(new Function<List<LocationGroup>, Flowable<LocationGroup>>() {
            @Override
            public Flowable<LocationGroup> apply(List<LocationGroup> locationGroups) throws Exception {
                return Flowable.fromIterable(locationGroups);
            }
        });
    }
}
