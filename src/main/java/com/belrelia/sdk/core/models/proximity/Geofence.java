/*
 * Gives the centre of a region and its outline points. All three fields are objects, so each one
 * is null when never set.
 */
package com.belrelia.sdk.core.models.proximity;

import java.util.List;

/**
 * The area of a region: its centre and, when known, the points of its outline.
 */
public class Geofence {

    private Double latitude;

    private Double longitude;

    private List<LatLngNode> coordinates;

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public List<LatLngNode> getCoordinates() {
        return coordinates;
    }
}
