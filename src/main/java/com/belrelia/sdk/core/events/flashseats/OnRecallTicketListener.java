/*
 * Callback pair for recalling a ticket transfer; a failure carries its exception.
 */
package com.belrelia.sdk.core.events.flashseats;

/**
 * Outcome of recalling a ticket transfer.
 */
public interface OnRecallTicketListener {
    void onRecallComplete();

    void onRecallFailed(Exception exception);
}
