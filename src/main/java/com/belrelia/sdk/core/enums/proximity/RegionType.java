/*
 * Two region kinds with codes fixed by their constructor calls, Geofence 1 and Beacon 2. The codes
 * are read only through getVal; there is no lookup from a code back to a type.
 */
package com.belrelia.sdk.core.enums.proximity;

/**
 * Kind of a monitored region; the code is the "typeId" posted with a place hit.
 */
public enum RegionType {

    /**
     * An area given by coordinates.
     */
    Geofence(1),

    /**
     * An area around a beacon; it has no coordinates.
     */
    Beacon(2);

    private int val;

    RegionType(int val) {
        this.val = val;
    }

    public int getVal() {
        return this.val;
    }
}
