/*
 * Venue data that Gson maps from JSON and Android passes between components as a Parcelable.
 * Lombok's @Data supplies the accessors, equals and hashCode, and @NoArgsConstructor supplies the
 * empty constructor that Gson can use. The parcel constructor and writeToParcel must agree on
 * field order: id, then name, then the social links.
 */
package com.rendarex.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A venue. Also stored as JSON in preferences as the selected venue, so field names and keys
 * must stay readable by Gson both ways.
 */
@Data
@NoArgsConstructor
public class Venue implements Parcelable {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    /**
     * Read through SocialLinksDeserializer where the V1 client registers it.
     */
    @SerializedName("social_links")
    private List<SocialLink> socialLinks;

    /**
     * A venue known only by its id, e.g. when the selected venue id changes with none stored.
     */
    public Venue(int id) {
        this.id = id;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected Venue(Parcel in) {
        id = in.readInt();
        name = in.readString();
        // createTypedArrayList gives null where writeTypedList wrote a null list, so a venue
        // without links still has none after a parcel round trip.
        socialLinks = in.createTypedArrayList(SocialLink.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeTypedList(socialLinks);
    }

    public static final Creator<Venue> CREATOR = new Creator<Venue>() {
        @Override
        public Venue createFromParcel(Parcel in) {
            return new Venue(in);
        }

        @Override
        public Venue[] newArray(int size) {
            return new Venue[size];
        }
    };
}
