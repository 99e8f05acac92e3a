/*
 * A loyalty group as Gson reads it, also parcelable so it can travel with an offer. Both
 * directions keep the parcel order id, then name.
 */
package com.rendarex.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A loyalty group an offer belongs to. The id is kept as a string because offers are filtered by
 * comparing it with a string tag.
 */
@Data
@NoArgsConstructor
public class LoyaltyGroup implements Parcelable {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected LoyaltyGroup(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    public static final Creator<LoyaltyGroup> CREATOR = new Creator<LoyaltyGroup>() {
        @Override
        public LoyaltyGroup createFromParcel(Parcel in) {
            return new LoyaltyGroup(in);
        }

        @Override
        public LoyaltyGroup[] newArray(int size) {
            return new LoyaltyGroup[size];
        }
    };
}
