/*
 * Holds an address mapped from JSON by Gson through the SerializedName keys, with Lombok
 * generating accessors, equals, hashCode and toString. It can be passed between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in exactly the
 * same order, because a Parcel is read back by position, not by name.
 */
package com.rendarex.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class Address implements Parcelable {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("address1")
    private String address1;

    @SerializedName("address2")
    private String address2;

    @SerializedName("city")
    private String city;

    @SerializedName("county")
    private String county;

    /**
     * Kept as a String, so the id is used exactly as it appears in the JSON.
     */
    @SerializedName("country_id")
    private String countryId;

    @SerializedName("postcode")
    private String postcode;

    @SerializedName("phone")
    private String phone;

    @SerializedName("address_type")
    private String addressType;

    @SerializedName("access_code")
    private String accessCode;

    @SerializedName("short_address")
    private String shortAddress;

    @SerializedName("full_address")
    private String fullAddress;

    /**
     * Gives an instance with id 0 and every string null, for code that fills fields through
     * setters or reflection.
     */
    public Address() {

    }

    /**
     * Reads the values in the same order writeToParcel writes them, int first and then twelve
     * strings. A new field must go at the same position in both methods, or every later value
     * shifts into the wrong field.
     */
    protected Address(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.address1 = in.readString();
        this.address2 = in.readString();
        this.city = in.readString();
        this.county = in.readString();
        this.countryId = in.readString();
        this.postcode = in.readString();
        this.phone = in.readString();
        this.addressType = in.readString();
        this.accessCode = in.readString();
        this.shortAddress = in.readString();
        this.fullAddress = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild Address objects from a Parcel
     * and to size arrays of them.
     */
    public static final Parcelable.Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel source) {
            return new Address(source);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero states that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        // writeString accepts null and readString gives null back, so unset strings come through a
        // round trip unchanged.
        dest.writeString(this.name);
        dest.writeString(this.address1);
        dest.writeString(this.address2);
        dest.writeString(this.city);
        dest.writeString(this.county);
        dest.writeString(this.countryId);
        dest.writeString(this.postcode);
        dest.writeString(this.phone);
        dest.writeString(this.addressType);
        dest.writeString(this.accessCode);
        dest.writeString(this.shortAddress);
        dest.writeString(this.fullAddress);
    }
}
