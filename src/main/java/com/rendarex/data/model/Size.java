/*
 * Describes one size option with code, name and stock count, parsed from JSON by Gson and passed
 * between Android components as a Parcelable.
 */
package com.rendarex.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class Size implements Parcelable {

    @SerializedName("code")
    private String code;
    @SerializedName("name")
    private String name;
    @SerializedName("stock")
    private int stock;

    /**
     * Reads two strings then an int, mirroring writeToParcel, so any reorder on one side must be
     * made on the other.
     */
    public Size(Parcel in) {
        code = in.readString();
        name = in.readString();
        stock = in.readInt();
    }

    /**
     * Android finds this by the name CREATOR when rebuilding a Size from a Parcel.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public Size createFromParcel(Parcel in) {
            return new Size(in);
        }

        @Override
        public Size[] newArray(int size) {
            return new Size[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(code);
        parcel.writeString(name);
        parcel.writeInt(stock);
    }
}
