/*
 * Steps of the find-tickets wizard, with a lookup from an ordinal back to its step.
 */
package com.belrelia.sdk.ui.enums;

/**
 * Step of the find-tickets wizard; the ordinal is the number of filter groups shown, and a group
 * position plus one gives its step.
 */
public enum WizardType {
    NONE,
    QUANTITY,
    PRICERANGE,
    SECTION;

    /**
     * Returns the step with the given ordinal; an unknown one gives NONE.
     */
    public static WizardType getValue(int val) {
        // A linear scan over the four values: 2 gives PRICERANGE, while -1 or 4 give NONE.
        for (WizardType type : values()) {
            if (type.ordinal() == val) {
                return type;
            }
        }
        return NONE;
    }
}
