/*
 * Describes one audio track from the API and makes it Parcelable so it can travel in a Bundle or
 * Intent. The secondary constructor must read fields in exactly the order writeToParcel writes
 * them: id, title, trackCode, url, then language.
 */
package com.rendarex.data.client.model.v2.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AudioTrackData(
    @SerializedName("id")
    val id: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("track_code")
    val trackCode: Int,
    @SerializedName("url")
    val url: String,
    @SerializedName("language")
    val language: AudioTrackLanguage
): Parcelable {
    /**
     * A null read at any !! throws NullPointerException, for example from a parcel whose field
     * order differs from writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readParcelable(AudioTrackLanguage::class.java.classLoader)!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeInt(trackCode)
        parcel.writeString(url)
        parcel.writeParcelable(language, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AudioTrackData> = object : Parcelable.Creator<AudioTrackData> {
            override fun createFromParcel(parcel: Parcel): AudioTrackData {
                return AudioTrackData(parcel)
            }

            override fun newArray(size: Int): Array<AudioTrackData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
