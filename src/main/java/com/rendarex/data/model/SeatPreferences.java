/*
 * Carries a chosen seat tier, its venue id and a description. Lombok adds accessors, equals and
 * hashCode, and this constructor is the only one.
 */
package com.rendarex.data.model;

import lombok.Data;

@Data
public class SeatPreferences {
    private int seatTierId;
    private String seatTierName;
    private int seatVenueId;
    private String seatDescription;

    public SeatPreferences(int seatTierId, String seatTierName, int seatVenueId, String seatDescription) {
        this.seatTierId = seatTierId;
        this.seatTierName = seatTierName;
        this.seatVenueId = seatVenueId;
        this.seatDescription = seatDescription;
    }
}
