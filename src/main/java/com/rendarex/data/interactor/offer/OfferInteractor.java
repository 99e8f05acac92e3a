/*
 * Supplies offers as reactive streams. The Flowable overloads emit each matching offer of a page
 * separately, narrowing first by offer type and then by loyalty-group tag, and
 * getOfferByIdFlowable looks up a single offer. The overloads without a page argument use page 0.
 * The tag is compared with the string id of an offer's LoyaltyGroup.
 */
package com.rendarex.data.interactor.offer;

import com.rendarex.data.api.type.OfferType;
import com.rendarex.data.model.Offer;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

public interface OfferInteractor {

    /**
     * Emits the offers of page 0 one at a time.
     */
    Flowable<Offer> getOfferObservable(boolean withoutNetworkCheck);

    /**
     * Emits the offers of the page one at a time, from the cache and then the network unless
     * withoutNetworkCheck asks for the network only.
     */
    Flowable<Offer> getOfferObservable(boolean withoutNetworkCheck, int page);

    /**
     * Keeps only offers of the type; a null type or ALL keeps every offer.
     */
    Flowable<Offer> getOfferObservable(OfferType type, boolean withoutNetworkCheck, int page);

    /**
     * Keeps only offers of the type that list a loyalty group whose id equals the tag; a null tag
     * keeps every offer of the type.
     */
    Flowable<Offer> getOfferObservable(OfferType type, int page, String tag, boolean withoutNetworkCheck);

    /**
     * Same as the four-argument overload for page 0.
     */
    Flowable<Offer> getOfferObservable(OfferType type, String tag, boolean withoutNetworkCheck);

    /**
     * Emits at most one offer with this id.
     */
    Maybe<Offer> getOfferByIdFlowable(int id);
}
