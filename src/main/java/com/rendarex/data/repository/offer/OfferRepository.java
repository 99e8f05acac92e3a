/*
 * Fetches offer lists and single offers from the AlriZa API service and unwraps each OfferResponse
 * into plain Offer objects. List queries send the user, venue and event ids from preferences, a
 * page number, the ALL offer type and the currency string from app resources. One list method
 * reads only the cache and the other forces the network, leaving the caller to choose or combine
 * them. Fields are injected in the constructor, before any method can use them.
 */
package com.rendarex.data.repository.offer;

import android.content.Context;

import com.rendarex.data.R;
import com.rendarex.data.api.type.OfferType;
import com.rendarex.data.client.CacheMode;
import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.client.model.OfferResponse;
import com.rendarex.data.di.RendaRexData;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.model.Offer;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.Maybe;

import java.util.List;

import org.reactivestreams.Publisher;

public class OfferRepository {

    Preferences preferences;
    Context context;
    AlriZaApiService alriZaApiService;

    public OfferRepository() {
        RendaRexData.getComponent().inject(this);
    }

    /**
     * The page is passed through unchanged, and each response is mapped to its whole offer list,
     * emitted as one item.
     */
    public Flowable<List<Offer>> getCacheObservable(int page) {
        return alriZaApiService
            .offers(
                CacheMode.CACHE_ONLY,
                preferences.getUserId(),
                preferences.getSelectedVenueId(),
                preferences.getSelectedEventId(),
                page,
                OfferType.ALL,
                context.getString(R.string.app_currency)
            )
            .map(
                new Function<OfferResponse, List<Offer>>() {
                    @Override
                    public List<Offer> apply(OfferResponse offerResponse) throws Exception {
                        return offerResponse.getOfferList();
                    }
                }
            );
    }

    /**
     * Same query as the cache variant but with FORCE_NETWORK, so the two differ only in cache
     * mode.
     */
    public Flowable<List<Offer>> getNetworkObservable(int page) {
        return alriZaApiService
            .offers(
                CacheMode.FORCE_NETWORK,
                preferences.getUserId(),
                preferences.getSelectedVenueId(),
                preferences.getSelectedEventId(),
                page,
                OfferType.ALL,
                context.getString(R.string.app_currency)
            )
            .map(
                new Function<OfferResponse, List<Offer>>() {
                    @Override
                    public List<Offer> apply(OfferResponse offerResponse) throws Exception {
                        return offerResponse.getOfferList();
                    }
                }
            );
    }

    /**
     * flatMap turns each response's offer list into a stream of single offers and firstElement
     * keeps just the first; if the list is empty the Maybe completes with no value.
     */
    public Maybe<Offer> getNetworkOfferById(int offerId) {
        return alriZaApiService
            .offerWithId(
                offerId,
                preferences.getUserId(),
                context.getString(R.string.app_currency)
            )
            .flatMap(
                new Function<OfferResponse, Publisher<Offer>>() {
                    @Override
                    public Publisher<Offer> apply(OfferResponse offerResponse) throws Exception {
                        return Flowable.fromIterable(offerResponse.getOfferList());
                    }
                }
            )
            .firstElement();
    }
}
