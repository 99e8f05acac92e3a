/*
 * Success gets the typed BuyerFeeResponse, while failure gets the shared BaseResonseModel, so
 * error details come from that base type.
 */
package com.belrelia.sdk.core.events.flashseats;

import com.belrelia.sdk.core.models.flashseats.BaseResonseModel;
import com.belrelia.sdk.core.models.flashseats.BuyerFeeResponse;

/**
 * Outcome of the buyer fee calculation for an offer listing.
 */
public interface OnBuyerFeesReceivedListener {
    void onBuyerFeesReceivedSuccess(BuyerFeeResponse buyerFeeResponse);

    void onBuyerFeesReceivedFailed(BaseResonseModel error);
}
