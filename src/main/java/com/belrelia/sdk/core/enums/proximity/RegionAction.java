/*
 * Two actions with codes fixed by their constructor calls, Enter 1 and Exit 2, read only through
 * getVal; there is no lookup from a code back to an action.
 */
package com.belrelia.sdk.core.enums.proximity;

/**
 * What the device did at a region; the code is the "action" posted with a place hit.
 */
public enum RegionAction {

    Enter(1),

    Exit(2);

    private int val;

    RegionAction(int val) {
        this.val = val;
    }

    public int getVal() {
        return this.val;
    }
}
