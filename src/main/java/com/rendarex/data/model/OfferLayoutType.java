/*
 * Gives an offer its layout hint and parcels it as an int through CREATOR.
 */
package com.rendarex.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Layout hint of an offer. Parcelled by ordinal, so new constants go at the end.
 */
public enum OfferLayoutType implements Parcelable {
    RECOMMENDED;

    public static final Parcelable.Creator<OfferLayoutType> CREATOR = new Parcelable.Creator<OfferLayoutType>() {
        @Override
        public OfferLayoutType createFromParcel(Parcel parcel) {
            // With only RECOMMENDED defined, the only value written is 0, and values()[0] reads it
            // back. Any other int throws.
            return OfferLayoutType.values()[parcel.readInt()];
        }

        @Override
        public OfferLayoutType[] newArray(int size) {
            return new OfferLayoutType[size];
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
