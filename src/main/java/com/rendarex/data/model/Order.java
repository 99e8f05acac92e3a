/*
 * Holds one order as parsed from JSON by Gson, using the serialized names on each field, and
 * carries it between Android components as a Parcelable. Lombok generates the accessors.
 * writeToParcel and the Parcel constructor must handle the fields in the same order. The item list
 * is handled through OrderItem's own parcel code, and the three prices go in as serialized
 * BigDecimal values.
 */
package com.rendarex.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

@Data
public class Order implements Parcelable {

  @SerializedName("user_id")
  private String userId;

  @SerializedName("order_id")
  private int orderId;

  @SerializedName("order_name")
  private String orderName;

  @SerializedName("redeem_code")
  private String redeemCode;

  @SerializedName("info_subtitle")
  private String infoSubtitle;

  @SerializedName("created_date")
  private long createdDate;

  @SerializedName("items")
  private List<OrderItem> itemsList;

  @SerializedName("order_title")
  private String title;

  @SerializedName("total_price")
  private BigDecimal totalPrice;

  @SerializedName("status")
  private OrderStatus status;

  @SerializedName("subtotal")
  private BigDecimal subtotalPrice;

  @SerializedName("shipping_total")
  private BigDecimal shippingTotalPrice;

  @SerializedName("shipping_address")
  private String shippingAddress;

  @SerializedName("payment_details")
  private OrderPaymentDetails orderPaymentDetails;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    // A Parcel stores values with no field names, so this write order must match the read order in
    // Order(Parcel) exactly; moving one line on only one side shifts every later read onto the
    // wrong field.
    parcel.writeString(this.userId);
    parcel.writeInt(this.orderId);
    parcel.writeString(this.orderName);
    parcel.writeString(this.redeemCode);
    parcel.writeString(this.infoSubtitle);
    parcel.writeLong(this.createdDate);
    // writeTypedList writes each entry with OrderItem.writeToParcel, and createTypedArrayList in
    // the constructor reads it back through OrderItem.CREATOR.
    parcel.writeTypedList(this.itemsList);
    parcel.writeString(this.title);
    // BigDecimal is not Parcelable, so all three prices go through Java serialization and are cast
    // back to BigDecimal on read.
    parcel.writeSerializable(this.totalPrice);
    parcel.writeSerializable(this.subtotalPrice);
    parcel.writeSerializable(this.shippingTotalPrice);
    parcel.writeString(this.shippingAddress);
    parcel.writeParcelable(this.orderPaymentDetails, i);
    // writeValue tags the value with its type, which lets readValue rebuild the status without
    // knowing its concrete writer; status is written last here and read last in the constructor.
    parcel.writeValue(this.status);
  }

  public Order() {
  }

  protected Order(Parcel in) {
    this.userId = in.readString();
    this.orderId = in.readInt();
    this.orderName = in.readString();
    this.redeemCode = in.readString();
    this.infoSubtitle = in.readString();
    this.createdDate = in.readLong();
    this.itemsList = in.createTypedArrayList(OrderItem.CREATOR);
    this.title = in.readString();
    this.totalPrice = (BigDecimal) in.readSerializable();
    this.subtotalPrice = (BigDecimal) in.readSerializable();
    this.shippingTotalPrice = (BigDecimal) in.readSerializable();
    this.shippingAddress = in.readString();
    // The class loader of OrderPaymentDetails is passed so the Parcel can find that class's
    // CREATOR.
    this.orderPaymentDetails =
        in.readParcelable(OrderPaymentDetails.class.getClassLoader());
    this.status = (OrderStatus) in.readValue(OrderStatus.class.getClassLoader());
  }

  /**
   * Android finds this static field by name when it rebuilds an Order from a Parcel.
   */
  public static final Parcelable.Creator<Order> CREATOR =
      new Parcelable.Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel source) {
          return new Order(source);
        }

        @Override
        public Order[] newArray(int size) {
          return new Order[size];
        }
      };
}
