/*
 * A Gson target for one marketplace event; buildEventModel copies it into an Event, parsing the
 * start date string on the way.
 */
package com.belrelia.sdk.core.models.flashseats;

import com.belrelia.sdk.core.utils.DateUtils;
import com.google.gson.annotations.SerializedName;

/**
 * An event as the marketplace service sends it; dates come as "/Date(ms)/" strings.
 */
public class FlashSeatsEvent {

    @SerializedName(value = "EventId")
    public long eventId;

    @SerializedName(value = "Name")
    public String name;

    @SerializedName(value = "VenueName")
    public String venueName;

    @SerializedName(value = "LocalStartDateTime")
    public String localStartDateTime;

    @SerializedName(value = "TimeZoneAbbr")
    public String timeZoneAbbr;

    @SerializedName(value = "EventCategories")
    public String eventCategories;

    /**
     * The app's Event for this service event; a missing start date stays null.
     */
    public Event buildEventModel() {
        Event event = new Event();
        event.setEventId(this.eventId);
        event.setName(this.name);
        event.setVenueName(this.venueName);
        // Parsing runs only when the key was present, so an absent start reaches the Event as null
        // without going through parseFlashSeatsDate.
        if (this.localStartDateTime != null) {
            event.setLocalStartDateTime(DateUtils.parseFlashSeatsDate(this.localStartDateTime));
        }
        event.setTimeZoneAbbr(this.timeZoneAbbr);
        event.setEventCategories(this.eventCategories);
        return event;
    }
}
