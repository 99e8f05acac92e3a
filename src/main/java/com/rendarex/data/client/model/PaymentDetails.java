/*
 * Carries three money amounts parsed by Gson and passes them between Android components as a
 * Parcelable. writeToParcel stores each amount as a plain decimal string, and the Parcel
 * constructor parses them back in the same order, so a null amount comes back as zero.
 */
package com.rendarex.data.client.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class PaymentDetails implements Parcelable {

    @SerializedName(value = "amount_due")
    private BigDecimal amountDue;
    @SerializedName(value = "credit_used")
    private BigDecimal creditUsed;
    @SerializedName(value = "credit_remaining")
    private BigDecimal creditRemaining;

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Missing amounts are written as "0" so the parcel constructor can always parse them
        dest.writeString(amountDue != null ? amountDue.toPlainString() : "0");
        dest.writeString(creditUsed != null ? creditUsed.toPlainString() : "0");
        dest.writeString(creditRemaining != null ? creditRemaining.toPlainString() : "0");
    }

    public static final Creator CREATOR = new Creator() {
        public PaymentDetails createFromParcel(Parcel in) {
            return new PaymentDetails(in);
        }

        public PaymentDetails[] newArray(int size) {
            return new PaymentDetails[size];
        }
    };

    public PaymentDetails() {
    }

    /**
     * Reads the three strings in write order, since reordering either side mixes the amounts up; a
     * missing amount arrives as "0", never null.
     */
    public PaymentDetails(Parcel parcel) {
        amountDue = new BigDecimal(parcel.readString());
        creditUsed = new BigDecimal(parcel.readString());
        creditRemaining = new BigDecimal(parcel.readString());
    }
}
