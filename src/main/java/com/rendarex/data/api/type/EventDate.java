/*
 * Holds one dated occurrence of an event, filled from JSON through the snake_case keys and passed
 * between Android components as a Parcelable. Getters and setters copy Date objects, so callers
 * never share the stored instances. The Parcel constructor reads start date, end date and id in
 * exactly the order writeToParcel writes them.
 */
package com.rendarex.data.api.type;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class EventDate implements Parcelable {
    public static final Parcelable.Creator<EventDate> CREATOR = new Parcelable.Creator<EventDate>() {
        @Override
        public EventDate createFromParcel(Parcel parcel) {
            return new EventDate(parcel);
        }

        @Override
        public EventDate[] newArray(int size) {
            return new EventDate[size];
        }
    };
    @SerializedName("end_date")
    private Date endDate;
    @SerializedName("id")
    private int id;
    @SerializedName("start_date")
    private Date startDate;

    public EventDate() {
    }

    /**
     * Reads must stay in writeToParcel's order (start, end, id), or every field shifts. For
     * example, a stored 0 becomes Date(0) while -1 becomes null.
     */
    protected EventDate(Parcel parcel) {
        // -1 marks a missing date
        long time = parcel.readLong();
        Date date;
        if (time == -1L) {
            date = null;
        } else {
            date = new Date(time);
        }

        this.startDate = date;
        time = parcel.readLong();
        if (time == -1L) {
            date = null;
        } else {
            date = new Date(time);
        }

        this.endDate = date;
        this.id = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Date getEndDate() {
        // Returns a copy, so changing the result leaves the stored date untouched; null stays
        // null.
        return this.endDate == null ? null : new Date(this.endDate.getTime());
    }

    public int getId() {
        return this.id;
    }

    public Date getStartDate() {
        return this.startDate == null ? null : new Date(this.startDate.getTime());
    }

    public void setEndDate(Date date) {
        if (date == null) {
            this.endDate = null;
        } else {
            this.endDate = new Date(date.getTime());
        }
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStartDate(Date date) {
        if (date == null) {
            this.startDate = null;
        } else {
            this.startDate = new Date(date.getTime());
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A null date is written as -1, the value the Parcel constructor maps back to null.
        long time;
        if (this.startDate != null) {
            time = this.startDate.getTime();
        } else {
            time = -1L;
        }

        parcel.writeLong(time);
        if (this.endDate != null) {
            time = this.endDate.getTime();
        } else {
            time = -1L;
        }

        parcel.writeLong(time);
        parcel.writeInt(this.id);
    }
}
