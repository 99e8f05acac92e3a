/*
 * Both methods take a plain Object, so listeners have to cast the reply themselves.
 */
package com.belrelia.sdk.core.events.flashseats;

/**
 * Outcome of retracting an offer listing; both methods get the service reply (OfferListings).
 */
public interface OnListingRetractListener {
    void onListingRetractSuccess(Object response);

    void onListingRetractFailed(Object response);
}
