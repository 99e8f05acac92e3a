/*
 * Holds a redemption group parsed from JSON by Gson and lets it move between Android components as
 * a Parcelable. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them.
 */
package com.rendarex.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
public class RedemptionGroup implements Parcelable {
    @SerializedName("id")
    private int id;
    @SerializedName("pin_prefix")
    private int pinPrefix;
    @SerializedName("title")
    private String title;

    /**
     * Must read id, pinPrefix, title in that order; swapping the two ints would silently exchange
     * their values.
     */
    public RedemptionGroup(Parcel in) {
        id = in.readInt();
        pinPrefix = in.readInt();
        title = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR when rebuilding a RedemptionGroup
     * from a Parcel.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public RedemptionGroup createFromParcel(Parcel in) {
            return new RedemptionGroup(in);
        }

        @Override
        public RedemptionGroup[] newArray(int size) {
            return new RedemptionGroup[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeInt(pinPrefix);
        parcel.writeString(title);
    }
}
