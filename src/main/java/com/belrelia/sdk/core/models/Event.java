/*
 * Describes one event and converts between three forms: a database row read through a Cursor, a
 * map tree that Gson produced from an API response, and ContentValues for writing the row back.
 * The additional dates travel as a JSON array in a single column; toContentValues writes it and
 * the Cursor constructor parses it again. getEventStartDate turns the stored UTC start string into
 * a Date.
 */
package com.belrelia.sdk.core.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.belrelia.sdk.core.http.HttpUtils;
import com.belrelia.sdk.core.managers.ResourceManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.internal.LinkedTreeMap;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class Event extends BaseModel {

    private ArrayList<AdditionalDate> additionalDates;
    private String doorDate;
    private String endDate;
    private String eventId;
    private String imageUrl;
    private String startDate;
    private String title;
    private Venue venue;

    public Event() { }

    /**
     * endDate and venue are not read from the row, so both stay null on an Event built here.
     */
    public Event(Cursor cursor) {
        this.eventId = cursor.getString(cursor.getColumnIndex("event_id"));
        this.title = cursor.getString(cursor.getColumnIndex("title"));
        this.doorDate = cursor.getString(cursor.getColumnIndex("door_date"));
        this.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
        this.imageUrl = cursor.getString(cursor.getColumnIndex("event_image_url"));

        String additionalDatesJson = cursor.getString(cursor.getColumnIndex("additional_dates"));
        this.additionalDates = new ArrayList<>();
        // A null or empty column leaves the list empty rather than null.
        if (!TextUtils.isEmpty(additionalDatesJson)) {
            Gson gson = HttpUtils.getDefaultGsonInstance();
            Type token = new TypeToken<ArrayList<AdditionalDate>>() {
            }.getType();
            this.additionalDates = gson.fromJson(additionalDatesJson, token);
        }
    }

    /**
     * title and its nested eventTitleText must be present, because the cast and the upper-casing
     * below assume them.
     */
    public Event(LinkedTreeMap map) {
        this.eventId = (String) map.get("eventId");
        this.title = (String) ((LinkedTreeMap) map.get("title")).get("eventTitleText");

        // Without an eventId, the upper-cased title becomes the id. "Spring Gala" gives "SPRING
        // GALA", so two events with the same title share an id.
        if (this.eventId == null) {
            this.eventId = String.format("%s", this.title.toUpperCase());
        }
        setUpAdditionalDates((ArrayList) map.get("additionalDates"));
        this.doorDate = (String) map.get("doorDateTimeUTC");
        this.startDate = (String) map.get("eventDateTimeUTC");
        setUpImageUrl((LinkedTreeMap) map.get("relatedMedia"));

        this.venue = new Venue((LinkedTreeMap) map.get("venue"));
    }
    private void setUpAdditionalDates(ArrayList<LinkedTreeMap> treeMapList) {
        ArrayList additionaldatesArrayList = new ArrayList<AdditionalDate>();

        if (treeMapList != null) {
            for (LinkedTreeMap lt : treeMapList) {
                AdditionalDate eventDates = new AdditionalDate();
                // The API's additionalDate key fills eventDateTime; the other three keys map by
                // the same name.
                eventDates.eventDateTime = (String) lt.get("additionalDate");
                eventDates.eventDateTimeZone = (String) lt.get("eventDateTimeZone");
                eventDates.eventDateTimeUTC = (String) lt.get("eventDateTimeUTC");
                eventDates.eventDateTimeISO = (String) lt.get("eventDateTimeISO");
                additionaldatesArrayList.add(eventDates);
            }
        }
        this.additionalDates = additionaldatesArrayList;
    }

    /**
     * Only the media entry keyed "17" is used; if it is missing, imageUrl stays null.
     */
    private void setUpImageUrl(LinkedTreeMap imageMap) {
        if (imageMap != null) {
            if (imageMap.get("17") != null) {
                imageMap = (LinkedTreeMap) imageMap.get("17");
                this.imageUrl = (String) imageMap.get("file_name");
            }
        }
    }

    public ArrayList<AdditionalDate> getAdditionalDates() {
        return additionalDates;
    }

    public String getDoorDate() {
        return doorDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEventId() {
        return eventId;
    }

    public Date getEventStartDate() {
        Date date = null;
        String rawDate = this.getStartDate();

        if (rawDate != null) {
            // Date format 2014-11-05T17:30:00
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

            // parse reads from the start of the string and ignores trailing text. Input that does
            // not match the pattern is swallowed, and null is returned.
            try {
                date = sdf.parse(rawDate);
            } catch (Exception ex) {
            }
        }
        return date;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getTitle() {
        return title;
    }

    public Venue getVenue() {
        return venue;
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
    }
    
    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("event_id", this.eventId);
        values.put("title", this.title);
        // Stored as a JSON array so that the Cursor constructor can rebuild the list with a
        // TypeToken.
        values.put("additional_dates", ResourceManager.getInstance().getGsonInstance().toJson(this.additionalDates));
        values.put("door_date", this.doorDate);
        values.put("start_date", this.startDate);
        values.put("end_date", this.endDate);
        values.put("event_image_url", this.imageUrl);
        // venue must be set, since its id is read directly; only that id is written here, not the
        // venue itself.
        values.put("event_venue_id", this.venue.getVenueId());
        return values;
    }

    /**
     * Non-static inner class holding the four forms of one extra date as plain strings.
     */
    public class AdditionalDate implements Serializable {
        public String eventDateTime;
        public String eventDateTimeZone;
        public String eventDateTimeUTC;
        public String eventDateTimeISO;
    }

}
