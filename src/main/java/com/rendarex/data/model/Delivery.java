/*
 * Gson-mapped delivery option with a code, texts, coordinates, two prices, collect periods and a
 * collection point type. It can also travel in an Android Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, because Parcel reads fields back by
 * position, not by name.
 */
package com.rendarex.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class Delivery implements Parcelable {

	@SerializedName("code")
	private String code;

	@SerializedName("title")
	private String title;

	@SerializedName("note")
	private String note;

	@SerializedName("geo_lat")
	private float latitude;

	@SerializedName("geo_lon")
	private float longitude;

	@SerializedName("price")
	private BigDecimal cost;

	@SerializedName("multi_price")
	private BigDecimal multiCost;

	@SerializedName("collect_periods")
	private List<CollectPeriod> collectPeriods;

	@SerializedName("collect_point_type")
	private CollectionPointType collectPointType;

	public Delivery() {
		// Intentionally blank
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. Changing one side without the
	 * other shifts every later field.
	 */
	public Delivery(Parcel in) {
		code = in.readString();
		title = in.readString();
		note = in.readString();
		latitude = in.readFloat();
		longitude = in.readFloat();
		// The writer stores a null price as "0", so a null cost or multiCost comes back as zero,
		// not null.
		cost = new BigDecimal(in.readString());
		multiCost = new BigDecimal(in.readString());
		collectPeriods = new ArrayList<>();
		// readList adds into the list passed in, so a new empty list is created first.
		in.readList(collectPeriods, CollectPeriod.class.getClassLoader());
		collectPointType = in.readParcelable(CollectionPointType.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(code);
		dest.writeString(title);
		dest.writeString(note);
		dest.writeFloat(latitude);
		dest.writeFloat(longitude);
		// toPlainString avoids exponent notation, so a value such as 1E+3 is written as "1000" and
		// parses back to the same number.
		dest.writeString(cost != null ? cost.toPlainString() : "0");
		dest.writeString(multiCost != null ? multiCost.toPlainString() : "0");
		dest.writeList(collectPeriods);
		dest.writeParcelable(collectPointType, flags);
	}

	public static final Creator CREATOR = new Creator() {
		@Override
		public Delivery createFromParcel(Parcel in) {
			return new Delivery(in);
		}

		@Override
		public Delivery[] newArray(int size) {
			return new Delivery[size];
		}
	};

}
