/*
 * Holds the result of a purchase request as Gson maps it from JSON, with Lombok's @Data supplying
 * accessors, equals and hashCode, and lets the object pass between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order, because a Parcel is read back strictly in sequence. success, pbbBRN and pbbToken are not
 * parceled, so a copy rebuilt through CREATOR has success false and those two strings null.
 */
package com.rendarex.data.client.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class PurchaseResponse implements Parcelable {
    /**
     * Rebuilds instances through the Parcel-reading constructor; newArray only allocates an empty
     * typed array for the framework to fill.
     */
    public final static Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public PurchaseResponse createFromParcel(Parcel source) {
            return new PurchaseResponse(source);
        }

        @Override
        public PurchaseResponse[] newArray(int size) {
            return new PurchaseResponse[size];
        }
    };

    @SerializedName("success")
    private boolean success;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("order_id")
    private int orderId;
    @SerializedName("order_name")
    private String orderName;
    @SerializedName("order_description")
    private String orderDescription;
    @SerializedName("subtotal")
    private BigDecimal subtotal;
    @SerializedName("quantity")
    private int quantity;
    @SerializedName("total")
    private BigDecimal totalPrice;
    @SerializedName("shipping_total")
    private BigDecimal shippingCost;
    @SerializedName("currency")
    private String currency;
    @SerializedName("merch_email")
    private String merchandiserEmail;
    @SerializedName("status")
    private String orderStatus;
    @SerializedName("new_status")
    private String newOrderStatus;
    @SerializedName("timer")
    private int timer;
    @SerializedName("pingit_brn")
    private String pbbBRN;
    @SerializedName("pingit_token")
    private String pbbToken;
    @SerializedName("payment_details")
    private PaymentDetails paymentDetails;

    public PurchaseResponse() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later read onto the wrong field.
     */
    public PurchaseResponse(Parcel in) {
        userId = in.readString();
        orderId = in.readInt();
        orderName = in.readString();
        orderDescription = in.readString();
        // writeToParcel never writes null for the three amounts, so a null amount written as "0"
        // comes back here as zero rather than null.
        subtotal = new BigDecimal(in.readString());
        quantity = in.readInt();
        totalPrice = new BigDecimal(in.readString());
        shippingCost = new BigDecimal(in.readString());
        currency = in.readString();
        merchandiserEmail = in.readString();
        orderStatus = in.readString();
        newOrderStatus = in.readString();
        timer = in.readInt();
        paymentDetails = in.readParcelable(PaymentDetails.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeInt(orderId);
        dest.writeString(orderName);
        dest.writeString(orderDescription);
        // toPlainString writes the amount without exponent form, so a value of 1E+3 is written as
        // "1000".
        dest.writeString(subtotal != null ? subtotal.toPlainString() : "0");
        dest.writeInt(quantity);
        dest.writeString(totalPrice != null ? totalPrice.toPlainString() : "0");
        dest.writeString(shippingCost != null ? shippingCost.toPlainString() : "0");
        dest.writeString(currency);
        dest.writeString(merchandiserEmail);
        dest.writeString(orderStatus);
        dest.writeString(newOrderStatus);
        dest.writeInt(timer);
        // flags is passed through so PaymentDetails is written under the same write flags as its
        // parent.
        dest.writeParcelable(paymentDetails, flags);
    }
}
