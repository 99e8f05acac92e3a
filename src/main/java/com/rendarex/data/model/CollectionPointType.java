/*
 * Lists the kinds of collection point and parcels each as a single int, so a constant can pass
 * through intents and saved state.
 */
package com.rendarex.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Kind of collection point for a delivery or order item. Parcelled by ordinal, so new constants
 * go at the end.
 */
public enum CollectionPointType implements Parcelable {
    INTERVAL,
    SEAT_DELIVERY;

    public static final Parcelable.Creator<CollectionPointType> CREATOR = new Parcelable.Creator<CollectionPointType>() {
        @Override
        public CollectionPointType createFromParcel(Parcel parcel) {
            // Example: SEAT_DELIVERY is written as 1, and values()[1] returns it. An int outside
            // 0..1 throws ArrayIndexOutOfBoundsException.
            return CollectionPointType.values()[parcel.readInt()];
        }

        @Override
        public CollectionPointType[] newArray(int size) {
            return new CollectionPointType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.ordinal());
    }
}
