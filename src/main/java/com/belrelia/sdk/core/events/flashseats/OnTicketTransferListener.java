/*
 * Callback pair for transferring tickets to a recipient; a failure carries its exception.
 */
package com.belrelia.sdk.core.events.flashseats;

/**
 * Outcome of transferring tickets to a recipient.
 */
public interface OnTicketTransferListener {
    void onTransferComplete();

    void onTransferFailed(Exception exception);
}
