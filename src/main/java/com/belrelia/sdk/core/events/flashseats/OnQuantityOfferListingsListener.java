/*
 * Callback pair for loading one event's offer listings: success gets the OfferList entries, and
 * failure gets the BaseResonseModel of the error.
 */
package com.belrelia.sdk.core.events.flashseats;

import com.belrelia.sdk.core.models.flashseats.BaseResonseModel;
import com.belrelia.sdk.core.models.flashseats.OfferList;

import java.util.List;

/**
 * Outcome of loading the offer listings of one event.
 */
public interface OnQuantityOfferListingsListener {
    void onQuantityOfferListingSuccess(List<OfferList> offerList);

    void onQuantityOfferListingFailed(BaseResonseModel error);
}
