/*
 * Holds an event for the app and also serves as its cache row. FlashSeatsEvent.buildEventModel
 * fills it through setters, toContentValues turns it into columns, and the Cursor constructor
 * reads those same columns back. The column names in the two methods must match one for one, since
 * renaming either side alone breaks the round trip.
 */
package com.belrelia.sdk.core.models.flashseats;

import android.content.ContentValues;
import android.database.Cursor;

import com.belrelia.sdk.core.models.BaseModel;

import java.util.Date;

/**
 * A marketplace event, built from the service's FlashSeatsEvent or restored from a cache row;
 * toContentValues writes the columns the Cursor constructor reads.
 */
public class Event extends BaseModel {

    private long eventId;
    private String name;
    private String venueName;
    private Date localStartDateTime;
    private String timeZoneAbbr;
    /**
     * Comma-separated category ids, e.g. "18, 25".
     */
    private String eventCategories;

    public Event() {
    }

    /**
     * Reads the cursor's current row, whose columns must include every name toContentValues
     * writes; the cursor is not moved.
     */
    public Event(Cursor cursor) {
        this.eventId = cursor.getLong(cursor.getColumnIndex("event_id"));
        this.name = cursor.getString(cursor.getColumnIndex("name"));
        this.venueName = cursor.getString(cursor.getColumnIndex("venue_name"));
        // A null column reads as 0, which is kept as no start time.
        long startTime = cursor.getLong(cursor.getColumnIndex("local_start_date_time"));
        // A start stored as exactly 0 ms also comes back as null.
        if (startTime != 0) {
            this.localStartDateTime = new Date(startTime);
        }
        this.timeZoneAbbr = cursor.getString(cursor.getColumnIndex("time_zone_abbr"));
        this.eventCategories = cursor.getString(cursor.getColumnIndex("event_categories"));
    }

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVenueName() {
        return venueName;
    }

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }

    /**
     * The start as the venue's wall-clock time.
     */
    public Date getLocalStartDateTime() {
        return localStartDateTime;
    }

    public void setLocalStartDateTime(Date localStartDateTime) {
        this.localStartDateTime = localStartDateTime;
    }

    /**
     * The abbreviation of the venue's time zone, e.g. "EST".
     */
    public String getTimeZoneAbbr() {
        return timeZoneAbbr;
    }

    public void setTimeZoneAbbr(String timeZoneAbbr) {
        this.timeZoneAbbr = timeZoneAbbr;
    }

    public String getEventCategories() {
        return eventCategories;
    }

    public void setEventCategories(String eventCategories) {
        this.eventCategories = eventCategories;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("event_id", this.eventId);
        values.put("name", this.name);
        values.put("venue_name", this.venueName);
        // Leaving the key out when there is no start keeps the column empty, which the Cursor
        // constructor turns back into null.
        if (this.localStartDateTime != null) {
            values.put("local_start_date_time", this.localStartDateTime.getTime());
        }
        values.put("time_zone_abbr", this.timeZoneAbbr);
        values.put("event_categories", this.eventCategories);
        return values;
    }
}
