/*
 * Holds a basket checkout reply parsed by Gson and passes it between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor walk the fields in one fixed order. The
 * Address and PaymentDetails are nested as their own parcels, and money totals travel as plain
 * decimal strings.
 */
package com.rendarex.data.client.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.rendarex.data.model.Address;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class PurchaseBasketResponse implements Parcelable {

    @SerializedName(value = "user_id")
    private String userId;
    @SerializedName(value = "basket_id")
    private String basketId;
    @SerializedName(value = "basket_name")
    private String basketName;
    @SerializedName(value = "payment_saved")
    private int paymentSaved;
    @SerializedName(value = "cvc_required")
    private int cvcRequired;
    @SerializedName(value = "card_type")
    private String cardType;
    /**
     * The JSON "card_number" value is bound to an int, so Gson needs a whole number here.
     */
    @SerializedName(value = "card_number")
    private int endCardNumber;
    @SerializedName(value = "payment_type")
    private String paymentType;
    @SerializedName(value = "shipping_price")
    private BigDecimal shippingTotal;
    @SerializedName(value = "subtotal")
    private BigDecimal subtotal;
    @SerializedName(value = "total")
    private BigDecimal total;
    @SerializedName(value = "delivery")
    private int delivery;
    @SerializedName(value = "delivery_address")
    private Address deliveryAddress;
    @SerializedName(value = "payment_details")
    private PaymentDetails paymentDetails;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(userId);
        parcel.writeString(basketId);
        parcel.writeString(basketName);
        parcel.writeInt(paymentSaved);
        parcel.writeInt(cvcRequired);
        parcel.writeString(cardType);
        parcel.writeInt(endCardNumber);
        parcel.writeString(paymentType);
        // A null amount is written as "0" so the constructor's BigDecimal parse always gets a
        // string. After a round trip, a missing shipping price, subtotal or total reads as zero.
        parcel.writeString(shippingTotal != null ? shippingTotal.toPlainString() : "0");
        parcel.writeString(subtotal != null ? subtotal.toPlainString() : "0");
        parcel.writeString(total != null ? total.toPlainString() : "0");
        parcel.writeInt(delivery);
        // The flags value i is passed on to the nested objects. A null address or payment details
        // is written as a null marker and read back as null.
        parcel.writeParcelable(deliveryAddress, i);
        parcel.writeParcelable(paymentDetails, i);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public PurchaseBasketResponse createFromParcel(Parcel in) {
            return new PurchaseBasketResponse(in);
        }

        public PurchaseBasketResponse[] newArray(int size) {
            return new PurchaseBasketResponse[size];
        }
    };

    public PurchaseBasketResponse(Parcel parcel) {
        userId = parcel.readString();
        basketId = parcel.readString();
        basketName = parcel.readString();
        paymentSaved = parcel.readInt();
        cvcRequired = parcel.readInt();
        cardType = parcel.readString();
        endCardNumber = parcel.readInt();
        paymentType = parcel.readString();
        shippingTotal = new BigDecimal(parcel.readString());
        subtotal = new BigDecimal(parcel.readString());
        total = new BigDecimal(parcel.readString());
        delivery = parcel.readInt();
        // Each nested object is rebuilt with its own class's loader so that its CREATOR can be
        // found.
        deliveryAddress = parcel.readParcelable(Address.class.getClassLoader());
        paymentDetails = parcel.readParcelable(PaymentDetails.class.getClassLoader());
    }
}
