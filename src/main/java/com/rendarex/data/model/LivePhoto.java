/*
 * Gson-mapped photo entry with an id, a thumbnail URL, an image URL, a distance and a creation
 * value stored as an int. It can also travel in an Android Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in the same order.
 */
package com.rendarex.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class LivePhoto implements Parcelable {
	@SerializedName("id")
	private int id;

	@SerializedName("thumb_image_url")
	private String thumbImageUrl;

	@SerializedName("image_url")
	private String imageUrl;

	@SerializedName("dist_metres")
	private float distanceMetres;

	@SerializedName("created_date")
	private int createdDate;

	/**
	 * Gson and other callers need a no-argument constructor, because the Parcel constructor below
	 * replaces the implicit default one.
	 */
	public LivePhoto() {
		//Default Constructor
	}

	/**
	 * Reads id, both URLs, distance and date in the exact order writeToParcel writes them. The
	 * strings may come back null when null was written.
	 */
	public LivePhoto(Parcel in) {
		id = in.readInt();
		thumbImageUrl = in.readString();
		imageUrl = in.readString();
		distanceMetres = in.readFloat();
		createdDate = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(thumbImageUrl);
		dest.writeString(imageUrl);
		dest.writeFloat(distanceMetres);
		dest.writeInt(createdDate);
	}

	/**
	 * The Android Parcelable mechanism uses this factory to rebuild LivePhoto instances and arrays
	 * from a Parcel.
	 */
	public static final Creator CREATOR = new Creator() {
		@Override
		public LivePhoto createFromParcel(Parcel in) {
			return new LivePhoto(in);
		}

		@Override
		public LivePhoto[] newArray(int size) {
			return new LivePhoto[size];
		}
	};
}
