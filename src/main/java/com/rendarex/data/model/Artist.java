/*
 * Describes an artist as Gson reads it from an event, and lets it travel between screens as a
 * Parcelable. The Parcel constructor and writeToParcel must keep the same field order: name,
 * description, social links.
 */
package com.rendarex.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An artist of an event; the description may hold HTML.
 */
@Data
@NoArgsConstructor
public class Artist implements Parcelable {

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    /**
     * Read through SocialLinksDeserializer where the V1 client registers it.
     */
    @SerializedName("social_links")
    private List<SocialLink> socialLinks;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Artist(Parcel in) {
        name = in.readString();
        description = in.readString();
        // Rebuilds the list item by item through SocialLink.CREATOR. A null list written by
        // writeTypedList comes back as null, not as an empty list.
        socialLinks = in.createTypedArrayList(SocialLink.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(description);
        dest.writeTypedList(socialLinks);
    }

    /**
     * Android looks up this static CREATOR field to rebuild an Artist from a parcel.
     */
    public static final Creator<Artist> CREATOR = new Creator<Artist>() {
        @Override
        public Artist createFromParcel(Parcel in) {
            return new Artist(in);
        }

        @Override
        public Artist[] newArray(int size) {
            return new Artist[size];
        }
    };
}
