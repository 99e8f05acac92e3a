/*
 * Represents one social or web link, built through Lombok's builder and passed between Android
 * components as a Parcelable. The type is written as its enum ordinal, or -1 for null, followed by
 * the url.
 */
package com.rendarex.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class SocialLink implements Parcelable {
    /**
     * Declared final yet assigned in the static block below, which Java allows because it is set
     * exactly once there.
     */
    public static final Creator<SocialLink> CREATOR;
    private Type type;
    private String url;

    protected SocialLink(Parcel parcel) {
        // -1 marks a null type, otherwise the enum ordinal
        int typeOrdinal = parcel.readInt();
        // Ordinal decoding ties the parcel to declaration order: INSTAGRAM is written as 2 and
        // read back as values()[2].
        this.type = typeOrdinal == -1 ? null : SocialLink.Type.values()[typeOrdinal];
        this.url = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.type == null ? -1 : this.type.ordinal());
        parcel.writeString(this.url);
    }

    /**
     * Reordering or inserting constants shifts ordinals, so a parcel written before the change
     * would decode to different types.
     */
    public enum Type {
        FACEBOOK,
        TWITTER,
        INSTAGRAM,
        WEBSITE,
        YOUTUBE
    }

    static {
        CREATOR = new Creator<SocialLink>() {
            @Override
            public SocialLink createFromParcel(Parcel parcel) {
                return new SocialLink(parcel);
            }

            @Override
            public SocialLink[] newArray(int i) {
                return new SocialLink[i];
            }
        };
    }
}
