/*
 * Models one line of an order, including its PIN codes, redemption URL, ticket, delivery method
 * and collection point. getItemType sorts the item into one of five TYPE_ constants, and compareTo
 * orders items by redemption group id, so sorting keeps each group together. As in Order, the
 * Parcel write and read sequences must stay in step. orderCode goes into the Parcel, but
 * isSelected does not, so it returns to false after a round trip.
 */
package com.rendarex.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.rendarex.data.api.type.DeliveryType;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class OrderItem implements Parcelable, Comparable<OrderItem> {

  /**
   * Values returned by getItemType.
   */
  public static final int TYPE_COLLECTION = 0;
  public static final int TYPE_DELIVERY = 1;
  public static final int TYPE_TICKET = 2;
  public static final int TYPE_DIGITAL = 3;
  public static final int TYPE_INTERVAL = 4;

  @SerializedName("id")
  private int id;

  @SerializedName("name")
  private String name;

  @SerializedName("button")
  private String button;

  @SerializedName("note")
  private String note;

  @SerializedName("new_status")
  private String newStatus;

  @SerializedName("pin")
  private String pin;

  @SerializedName("pin_array")
  private List<String> pinArray;

  @SerializedName("redeem_url")
  private String redeemUrl;

  @SerializedName("ticket")
  private Ticket ticket;

  @SerializedName("quantity")
  private int quantity;

  @SerializedName("delivery")
  private DeliveryType deliveryType;

  @SerializedName("collect_point_type")
  private CollectionPointType collectionPointType;

  @SerializedName("collect_point_name")
  private String collectionPointName;

  @SerializedName("pip_group_id")
  private int redemptionGroupId;

  @SerializedName("venues")
  private List<String> venueList;

  /**
   * These two fields have no SerializedName, so Gson matches them by their Java field names.
   */
  private boolean isSelected;
  private String orderCode;

  /**
   * The checks run in order: a non-empty redeemUrl gives TYPE_DIGITAL before delivery is looked
   * at. Otherwise COLLECT gives TYPE_INTERVAL or TYPE_COLLECTION, POST gives TYPE_DELIVERY, and
   * any other delivery value gives TYPE_TICKET. For example, redeemUrl "" with POST gives
   * TYPE_DELIVERY.
   */
  public int getItemType() {
    if (getRedeemUrl() != null && !getRedeemUrl().isEmpty()) {
      return TYPE_DIGITAL;
    } else {
      // Once redeemUrl is null or empty, deliveryType must be non-null, because a switch on a null
      // enum throws NullPointerException.
      switch (getDeliveryType()) {
        case COLLECT:
          // A null collection point type is treated as plain collection.
          if (getCollectionPointType() != null && getCollectionPointType().equals(CollectionPointType.INTERVAL)) {
            return TYPE_INTERVAL;
          } else {
            return TYPE_COLLECTION;
          }
        case POST:
          return TYPE_DELIVERY;
        default:
          return TYPE_TICKET;
      }
    }
  }

  /**
   * Only redemptionGroupId is compared. Group ids 2 and 5 give -1, and two items in the same group
   * give 0 whatever their other fields hold.
   */
  @Override
  public int compareTo(OrderItem o) {
    if (getRedemptionGroupId() < o.getRedemptionGroupId()) {
      return -1;
    } else if (getRedemptionGroupId() > o.getRedemptionGroupId()) {
      return 1;
    } else {
      return 0;
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    // This write order must match the read order in OrderItem(Parcel) field for field.
    parcel.writeInt(this.id);
    parcel.writeString(this.name);
    parcel.writeString(this.button);
    parcel.writeString(this.note);
    parcel.writeString(this.newStatus);
    parcel.writeString(this.pin);
    parcel.writeString(this.redeemUrl);
    parcel.writeParcelable(this.ticket, i);
    parcel.writeInt(this.quantity);
    parcel.writeStringList(this.pinArray);
    // Both enum-like types are written as Parcelables and read back with their own class loaders.
    parcel.writeParcelable(this.deliveryType, i);
    parcel.writeParcelable(this.collectionPointType, i);
    parcel.writeString(this.collectionPointName);
    parcel.writeInt(this.redemptionGroupId);
    parcel.writeStringList(this.venueList);
    parcel.writeString(this.orderCode);
  }

  public OrderItem() {
  }

  public OrderItem(Parcel in) {
    this.id = in.readInt();
    this.name = in.readString();
    this.button = in.readString();
    this.note = in.readString();
    this.newStatus = in.readString();
    this.pin = in.readString();
    this.redeemUrl = in.readString();
    this.ticket = in.readParcelable(Ticket.class.getClassLoader());
    this.quantity = in.readInt();
    // readStringList fills a list passed to it instead of returning a new one, so an empty
    // ArrayList is created first; venueList is read the same way.
    this.pinArray = new ArrayList<String>();
    in.readStringList(this.pinArray);
    this.deliveryType = in.readParcelable(DeliveryType.class.getClassLoader());
    this.collectionPointType = in.readParcelable(CollectionPointType.class.getClassLoader());
    this.collectionPointName = in.readString();
    this.redemptionGroupId = in.readInt();
    this.venueList = new ArrayList<String>();
    in.readStringList(this.venueList);
    this.orderCode = in.readString();
  }

  /**
   * Order's constructor passes this creator to createTypedArrayList to rebuild its item list.
   */
  public static final Creator CREATOR = new Creator<OrderItem>() {
    @Override
    public OrderItem createFromParcel(Parcel source) {
      return new OrderItem(source);
    }

    @Override
    public OrderItem[] newArray(int size) {
      return new OrderItem[size];
    }
  };
}
