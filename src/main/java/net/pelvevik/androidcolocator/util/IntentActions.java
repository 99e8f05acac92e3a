/*
 * Broadcast action strings; toString returns the action, so a constant can be passed where an
 * Intent action is expected.
 */
package net.pelvevik.androidcolocator.util;

/** Broadcast actions of the client. */
public enum IntentActions {
    /** While debugging: the connection state and the number of batches sent. */
    BROADCAST_ACTION_STATS("net.pelvevik.androidcolocator.STATS");

    private final String action;

    IntentActions(String action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return action;
    }
}
