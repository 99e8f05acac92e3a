/*
 * Success and failure both receive a BaseResonseModel, so the purchase reply itself carries any
 * error detail.
 */
package com.belrelia.sdk.core.events.flashseats;

import com.belrelia.sdk.core.models.flashseats.BaseResonseModel;

/**
 * Outcome of buying tickets from an offer listing.
 */
public interface OnBuyOfferListener {
    void onBuyOfferSuccess(BaseResonseModel response);

    void onBuyOfferFailed(BaseResonseModel response);
}
