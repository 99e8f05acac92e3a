/*
 * Carries one key/value filter parameter, read from JSON by Gson and passed between pages as a
 * Parcelable. Its constructor and writeToParcel use the same order: key, then value.
 */
package com.rendarex.data.client.model.v2.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One query parameter of a filter, sent as key=value. Parcelable so a page can keep its filters
 * in its arguments.
 */
data class QueryFilter(
    @SerializedName("key")
    val key: String,
    @SerializedName("value")
    val value: String
) : Parcelable {
    /**
     * Reads key and then value. The !! holds because writeToParcel writes only the two non-null
     * properties.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QueryFilter> = object : Parcelable.Creator<QueryFilter> {
            override fun createFromParcel(parcel: Parcel): QueryFilter {
                return QueryFilter(parcel)
            }

            override fun newArray(size: Int): Array<QueryFilter?> {
                return arrayOfNulls(size)
            }
        }
    }
}
