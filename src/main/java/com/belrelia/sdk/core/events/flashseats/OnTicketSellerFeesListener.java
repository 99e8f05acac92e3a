/*
 * Callback pair for a listing's seller fee calculation; success and failure both receive a
 * SellerFeesResponse rather than a bare error.
 */
package com.belrelia.sdk.core.events.flashseats;

import com.belrelia.sdk.core.models.flashseats.SellerFeesResponse;

/**
 * Outcome of the seller fee calculation for a listing.
 */
public interface OnTicketSellerFeesListener {
    void onTicketSellerFeesDetailsReceived(SellerFeesResponse sellerFeesResponse);

    void onTicketSellerFeesDetailsFailed(SellerFeesResponse sellerFeesResponse);
}
