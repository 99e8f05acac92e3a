/*
 * Callback pair for loading marketplace offers: success gets the list of Offer objects, and
 * failure gets the BaseResonseModel of the error.
 */
package com.belrelia.sdk.core.events.flashseats;

import com.belrelia.sdk.core.models.flashseats.BaseResonseModel;
import com.belrelia.sdk.core.models.flashseats.Offer;

import java.util.List;

/**
 * Outcome of loading the marketplace offers.
 */
public interface OnRetrieveOfferListingsListener {
    void onRetrieveOfferListingSuccess(List<Offer> offers);

    void onRetrieveOfferListingFailed(BaseResonseModel error);
}
