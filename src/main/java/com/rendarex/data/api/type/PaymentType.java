/*
 * Lists the payment methods an order can use and parcels them by ordinal, so the order of the
 * constants must match between writer and reader.
 */
package com.rendarex.data.api.type;

import android.os.Parcel;
import android.os.Parcelable;

public enum PaymentType implements Parcelable {
    PAYPAL,
    CARD,
    PINGIT,
    FREE,
    NONE;

    public static final Parcelable.Creator<PaymentType> CREATOR = new Parcelable.Creator<PaymentType>() {
        @Override
        public PaymentType createFromParcel(Parcel parcel) {
            // Indexes values() by the stored ordinal; for example, 1 decodes to CARD.
            return PaymentType.values()[parcel.readInt()];
        }

        @Override
        public PaymentType[] newArray(int size) {
            return new PaymentType[size];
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
