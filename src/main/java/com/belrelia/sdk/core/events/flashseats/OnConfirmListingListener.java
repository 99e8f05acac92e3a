/*
 * Success and failure both receive an OfferListings, so the listing reply itself carries any
 * failure detail.
 */
package com.belrelia.sdk.core.events.flashseats;

import com.belrelia.sdk.core.models.flashseats.OfferListings;

/**
 * Outcome of creating an offer listing.
 */
public interface OnConfirmListingListener {
    void onConfirmListingSuccess(OfferListings offerListings);

    void onConfirmListingFailed(OfferListings offerListings);
}
