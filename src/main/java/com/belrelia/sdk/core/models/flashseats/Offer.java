/*
 * Holds one offer with its id, a site skin id and its linked Event, and maps it to and from the
 * offer_id, site_skin_id and event_id columns of a local table. The Cursor constructor fills only
 * the two scalar fields, so setEvent must be called before toContentValues, which reads the
 * event's id.
 */
package com.belrelia.sdk.core.models.flashseats;

import android.content.ContentValues;
import android.database.Cursor;

import com.belrelia.sdk.core.models.BaseModel;

public class Offer extends BaseModel {

    private Event event;
    private long fsSiteSkinId;
    private String offerId;

    public Offer() {
    }

    public Offer(Cursor cursor) {
        this.offerId = cursor.getString(cursor.getColumnIndex("offer_id"));
        // getInt reads the column as an int, which is then widened into the long field.
        this.fsSiteSkinId = cursor.getInt(cursor.getColumnIndex("site_skin_id"));
    }

    public Event getEvent() {
        return event;
    }

    public long getFsSiteSkinId() {
        return fsSiteSkinId;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public void setFsSiteSkinId(long fsSiteSkinId) {
        this.fsSiteSkinId = fsSiteSkinId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();

        values.put("offer_id", this.offerId);
        values.put("site_skin_id", this.fsSiteSkinId);
        values.put("event_id", this.event.getEventId());

        return values;

    }
}
