/*
 * Success hands over the map URL as a string; failure carries no reason at all.
 */
package com.belrelia.sdk.core.events.flashseats;

/**
 * Outcome of the venue seating map lookup for an event.
 */
public interface OnEventMapURLReceivedListener {
    void onEventMapURLReceived(String eventMapUrl);

    void onEventMapURLReceivedFailure();
}
