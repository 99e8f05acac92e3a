/*
 * Holds one ticket parsed from JSON by Gson, with Lombok generating accessors, and lets it pass
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel must move
 * the eight string fields in exactly the same order. CREATOR rebuilds a ticket through that
 * constructor.
 */
package com.rendarex.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class Ticket implements Parcelable {
    @SerializedName("title")
    private String title;
    @SerializedName("start_date")
    private String startDate;
    @SerializedName("end_date")
    private String endDate;
    @SerializedName("redeem_code")
    private String redeemCode;
    @SerializedName("start_date_tx_week")
    private String startDateDay;
    @SerializedName("start_date_tx_date")
    private String startDateDate;
    @SerializedName("start_date_tx_month")
    private String startDateMonth;
    @SerializedName("start_date_tx_time")
    private String startDateTime;

    /**
     * Reads the fields in the order writeToParcel wrote them. Adding, removing or reordering a
     * field on one side only would shift every later value into the wrong field.
     */
    public Ticket(Parcel in) {
        title = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        redeemCode = in.readString();
        startDateDay = in.readString();
        startDateDate = in.readString();
        startDateMonth = in.readString();
        startDateTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each field is written as a string, null included, so the reading side needs one
        // readString per field in this same order.
        dest.writeString(title);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(redeemCode);
        dest.writeString(startDateDay);
        dest.writeString(startDateDate);
        dest.writeString(startDateMonth);
        dest.writeString(startDateTime);
    }

    @Override
    public int describeContents() {
        // Zero means no special contents such as file descriptors are in the parcel.
        return 0;
    }

    /**
     * Android finds this static field by reflection to unparcel tickets, so it has to stay public,
     * static and named CREATOR.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public Ticket createFromParcel(Parcel in) {
            return new Ticket(in);
        }

        @Override
        public Ticket[] newArray(int size) {
            return new Ticket[size];
        }
    };
}
