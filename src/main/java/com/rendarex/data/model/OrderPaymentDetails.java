/*
 * Records how an order was paid, as Gson reads it, and as a Parcelable that passes between
 * screens. The amount is parcelled as text so that BigDecimal keeps its exact digits.
 */
package com.rendarex.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.rendarex.data.api.type.PaymentType;

import java.math.BigDecimal;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * How an order was paid: the payment type and the wallet credit used.
 */
@Data
@NoArgsConstructor
public class OrderPaymentDetails implements Parcelable {

    @SerializedName("payment_type")
    private PaymentType paymentType;

    @SerializedName("credit_used")
    private BigDecimal creditUsed;

    /**
     * Reads the fields in the order writeToParcel writes them; a missing amount comes back as
     * zero.
     */
    protected OrderPaymentDetails(Parcel in) {
        paymentType = in.readParcelable(PaymentType.class.getClassLoader());
        // Parses the text that writeToParcel wrote. For example, "12.50" comes back as 12.50 with
        // scale 2, not as a rounded double.
        creditUsed = new BigDecimal(in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(paymentType, flags);
        // toPlainString avoids exponent form: a value such as 1.2E+3 is written as "1200", which
        // the BigDecimal string constructor reads back.
        dest.writeString(creditUsed != null ? creditUsed.toPlainString() : "0");
    }

    public static final Creator<OrderPaymentDetails> CREATOR = new Creator<OrderPaymentDetails>() {
        @Override
        public OrderPaymentDetails createFromParcel(Parcel in) {
            return new OrderPaymentDetails(in);
        }

        @Override
        public OrderPaymentDetails[] newArray(int size) {
            return new OrderPaymentDetails[size];
        }
    };
}
