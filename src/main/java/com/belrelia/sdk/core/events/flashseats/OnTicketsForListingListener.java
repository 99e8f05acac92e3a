/*
 * Callback pair for looking up one offer listing's tickets: success gets that listing's OfferList,
 * and failure gets the BaseResonseModel of the reply.
 */
package com.belrelia.sdk.core.events.flashseats;

import com.belrelia.sdk.core.models.flashseats.BaseResonseModel;
import com.belrelia.sdk.core.models.flashseats.OfferList;

/**
 * Outcome of looking up the tickets of one offer listing.
 */
public interface OnTicketsForListingListener {
    void onTicketsForListingReceived(OfferList offerList);

    void onTicketsForListingFailure(BaseResonseModel response);
}
