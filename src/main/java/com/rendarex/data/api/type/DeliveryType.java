/*
 * Parcelable enum written as its ordinal int and read back by indexing values().
 */
package com.rendarex.data.api.type;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How an order item reaches the buyer. Parcelled by ordinal, so new constants go at the end.
 */
public enum DeliveryType implements Parcelable {
    COLLECT,
    POST;

    public static final Parcelable.Creator<DeliveryType> CREATOR = new Parcelable.Creator<DeliveryType>() {
        @Override
        public DeliveryType createFromParcel(Parcel parcel) {
            // For example, POST is written as 1 and read back as values()[1]; an int outside 0 to
            // 1 throws ArrayIndexOutOfBoundsException.
            return DeliveryType.values()[parcel.readInt()];
        }

        @Override
        public DeliveryType[] newArray(int size) {
            return new DeliveryType[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.ordinal());
    }
}
