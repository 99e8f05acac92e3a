/*
 * Holds one product variant parsed from JSON by Gson, with Lombok generating the accessors and
 * both an empty and a full constructor. It passes between Android components as a Parcelable, with
 * the Parcel constructor reading color, size, style and then stock in the same order writeToParcel
 * writes them.
 */
package com.rendarex.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class Variant implements Parcelable {
    @SerializedName("color")
    private String color;
    @SerializedName("size")
    private String size;
    @SerializedName("style")
    private String style;
    @SerializedName("stock")
    private int stock;

    /**
     * Three readString calls followed by one readInt must match the write order exactly. Otherwise
     * stock would be read from the wrong bytes.
     */
    public Variant(Parcel in) {
        color = in.readString();
        size = in.readString();
        style = in.readString();
        stock = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(color);
        dest.writeString(size);
        dest.writeString(style);
        // Stock is written as an int, and a missing JSON value leaves it at 0.
        dest.writeInt(stock);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public Variant createFromParcel(Parcel in) {
            return new Variant(in);
        }

        @Override
        public Variant[] newArray(int size) {
            return new Variant[size];
        }
    };
}
