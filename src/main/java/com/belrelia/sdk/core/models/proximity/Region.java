/*
 * Describes a monitored place by identifier, region type and geofence. There are no setters, so
 * the fields keep whatever the object was built with, and geofence may be null.
 */
package com.belrelia.sdk.core.models.proximity;

import com.belrelia.sdk.core.enums.proximity.RegionType;

/**
 * A monitored place, reported to the identity service when the device enters or leaves it. A
 * beacon region has no geofence.
 */
public class Region {

    private String identifier;

    private RegionType type;

    private Geofence geofence;

    public String getIdentifier() {
        return identifier;
    }

    public RegionType getType() {
        return type;
    }

    public Geofence getGeofence() {
        return geofence;
    }
}
