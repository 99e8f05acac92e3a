/*
 * Links integer filter codes to constants in both directions: getVal gives a constant's code, and
 * getValue scans all constants for a matching code.
 */
package com.belrelia.sdk.core.enums.flashseats;

/**
 * Event filter of the find-tickets list; the codes follow the filter spinner, starting at 1.
 */
public enum EventFilterType {

    /**
     * No filter chosen.
     */
    NONE(0),

    ALLEVENTS(1),

    SPORTSEVENTS(2),

    MUSICEVENTS(3);

    /**
     * Set once by the constructor and never changed afterwards.
     */
    private int val;

    EventFilterType(int val) {
        this.val = val;
    }

    /**
     * Returns the filter with the given code; an unknown code gives NONE.
     */
    public static EventFilterType getValue(int val) {
        // values() returns a new copy on each call. The scan is linear, so getValue(3) checks
        // NONE, ALLEVENTS and SPORTSEVENTS before returning MUSICEVENTS.
        for (int e = 0; e < EventFilterType.values().length; e++) {
            if (EventFilterType.values()[e].Compare(val)) {
                return EventFilterType.values()[e];
            }
        }

        // default
        return EventFilterType.NONE;
    }

    /**
     * Compares only the integer code, not the name.
     */
    public boolean Compare(int val) {
        return this.val == val;
    }

    public int getVal() {
        return this.val;
    }
}
