/*
 * Parcelled as its ordinal and read back by indexing values(), with no other state.
 */
package com.rendarex.data.api.type;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Offer categories. Retrofit sends the constant name as the "type" query value, deep links match
 * it ignoring case, and it is parcelled by ordinal, so new constants go at the end.
 */
public enum OfferType implements Parcelable {
    /**
     * ALL is ordinal 0, and its name is sent like any other constant's.
     */
    ALL,
    COMPETITION,
    BAR,
    DRINKBEERANDCIDER,
    DRINKCHAMPAGNE,
    DRINKSOFT,
    DRINKSPIRIT,
    DRINKWINE,
    TICKET,
    OFFER,
    MUSIC,
    VIP,
    SERVICE,
    PROGRAMME,
    STUDENT,
    VOUCHERS;

    public static final Parcelable.Creator<OfferType> CREATOR = new Parcelable.Creator<OfferType>() {
        @Override
        public OfferType createFromParcel(Parcel parcel) {
            // VOUCHERS, the last constant, is written as 15, so any int outside 0 to 15 throws
            // ArrayIndexOutOfBoundsException.
            return OfferType.values()[parcel.readInt()];
        }

        @Override
        public OfferType[] newArray(int size) {
            return new OfferType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Reordering or removing constants changes what parcels written earlier decode to.
        parcel.writeInt(this.ordinal());
    }
}
