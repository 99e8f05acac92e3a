/*
 * Wraps one image URL of an offer, which Gson reads from JSON under the "url" key and which
 * travels between Android components as a Parcelable whose only payload is that string.
 */
package com.rendarex.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class OfferImage implements Parcelable {

    @SerializedName(value = "url")
    private String url;

    public OfferImage(String url) {
        this.url = url;
    }

    /**
     * Reads back the single string writeToParcel wrote; a null url round-trips as null.
     */
    public OfferImage(Parcel parcel) {
        url = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public OfferImage createFromParcel(Parcel source) {
            return new OfferImage(source);
        }

        @Override
        public OfferImage[] newArray(int size) {
            return new OfferImage[size];
        }
    };
}
