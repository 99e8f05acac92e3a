/*
 * Loads the tiers for one venue, whose id is fixed at construction. The constructor stores the
 * venue id and then has the shared component fill alriZaApiService. getTiersObservable asks that
 * service for the venue's tiers and unwraps each response to its Tiers.
 */
package com.rendarex.data.interactor.seatSelection;

import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.client.model.TiersResponse;
import com.rendarex.data.di.RendaRexData;
import com.rendarex.data.model.Tiers;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import javax.inject.Inject;

public class TiersInteractorImpl implements TiersInteractor {
    @Inject
    AlriZaApiService alriZaApiService;

    private int venueId;

    public TiersInteractorImpl(int venueId) {
        this.venueId = venueId;
        RendaRexData.getComponent().inject(this);
    }

    @Override
    public Flowable<Tiers> getTiersObservable() {
        // Errors from the service pass through the map untouched; each response that is emitted
        // yields one Tiers.
        return alriZaApiService
            .tiersForVenue(venueId)
            .map(new Function<TiersResponse, Tiers>() {
                @Override
                public Tiers apply(TiersResponse tiersResponse) throws Exception {
                    return tiersResponse.getTiers();
                }
            });
    }
}
