package com.belrelia.sdk.core.enums.flashseats;

/**
 * CardType
 */
public enum CardType {


    /**
     * None
     */
    None(0),

    /**
     * A visa card
     */
    Visa(1),

    /**
     * A Master card (MasterCard)
     */
    MasterCard(2),

    /**
     * An Amex Card
     */

    Amex(3),

    /**
     * A discover card.
     */
    Discover(4);

    private int val;

    CardType(int val) {
        this.val = val;
    }

    /**
     * Linear scan over the declared values; any code that matches none maps to None rather than
     * throwing.
     */
    public static CardType getValue(int val) {
        for (int e = 0; e < CardType.values().length; e++) {
            if (CardType.values()[e].Compare(val)) {
                return CardType.values()[e];
            }
        }

        // default
        return CardType.None;
    }

    /**
     * Matches on the numeric code, not the ordinal, so reordering the constants keeps codes
     * stable.
     */
    public boolean Compare(int val) {
        return this.val == val;
    }

    public int getVal() {
        return this.val;
    }

}
