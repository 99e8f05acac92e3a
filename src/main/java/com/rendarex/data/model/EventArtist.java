/*
 * Pairs an artist with an ArtistType and can travel in an Android Parcel. The nested artist is
 * written as a Parcelable, and the type as an int.
 */
package com.rendarex.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class EventArtist implements Parcelable {

	@SerializedName("artist")
	private Artist artist;

	@SerializedName("type")
	private ArtistType type;

	protected EventArtist(Parcel in) {
		artist = in.readParcelable(Artist.class.getClassLoader());
		int tmpType = in.readInt();
		// -1 is the null marker written by writeToParcel. Any other value indexes
		// ArtistType.values(), so reordering the enum constants changes which type a stored
		// ordinal maps to.
		type = tmpType == -1 ? null : ArtistType.values()[tmpType];
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(artist, flags);
		// A null type is written as -1 and any other as its ordinal. For example, the second
		// constant is written as 1.
		dest.writeInt(type == null ? -1 : type.ordinal());
	}

	public static final Creator<EventArtist> CREATOR = new Creator<EventArtist>() {
		@Override
		public EventArtist createFromParcel(Parcel in) {
			return new EventArtist(in);
		}

		@Override
		public EventArtist[] newArray(int size) {
			return new EventArtist[size];
		}
	};
}
