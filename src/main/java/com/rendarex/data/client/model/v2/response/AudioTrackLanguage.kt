/*
 * Carries a track language between screens. Gson fills code and title from JSON, and Android
 * parcelling writes and reads the two strings in a fixed order through CREATOR.
 */
package com.rendarex.data.client.model.v2.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The language of a track: code is stored as the chosen audio language, title is shown.
 */
data class AudioTrackLanguage(
    @SerializedName("code")
    val code: String,
    @SerializedName("title")
    val title: String
) : Parcelable {
    /**
     * Reads in the order writeToParcel writes.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    /**
     * Writes code and then title. Both are non-null properties, so the readString()!! calls in the
     * parcel constructor get back the strings written here.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AudioTrackLanguage> = object : Parcelable.Creator<AudioTrackLanguage> {
            override fun createFromParcel(parcel: Parcel): AudioTrackLanguage {
                return AudioTrackLanguage(parcel)
            }

            override fun newArray(size: Int): Array<AudioTrackLanguage?> {
                return arrayOfNulls(size)
            }
        }
    }
}
