/*
 * Links integer ticket-state codes to constants in both directions. getVal returns the code of a
 * constant, and getValue scans all constants in declaration order for a match. An unmatched code
 * is read as a usable ticket.
 */
package com.belrelia.sdk.core.enums.flashseats;

/**
 * State of a marketplace ticket for its holder. The code is the ticket state the service uses
 * (2 = listed) and the transfer state sent as "tas" when asking for transfers.
 */
public enum TicketState {

    /**
     * Held by the user and free to use, transfer or sell.
     */
    Available(0),

    /**
     * Transferred to the user by someone else.
     */
    Received(1),

    /**
     * Offered for sale in a listing.
     */
    Listed(2),

    /**
     * Transferred by the user to someone else.
     */
    Forwarded(3);

    /**
     * Set once in the constructor and never changed afterwards.
     */
    private int val;

    TicketState(int val) {
        this.val = val;
    }

    /**
     * Returns the state with the given code; an unknown code gives Available.
     */
    public static TicketState getValue(int val) {
        // Linear scan: getValue(2) checks Available and Received before returning Listed, while
        // getValue(7) matches nothing and ends at the fallback.
        for (int e = 0; e < TicketState.values().length; e++) {
            if (TicketState.values()[e].Compare(val)) {
                return TicketState.values()[e];
            }
        }

        // default
        return TicketState.Available;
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
