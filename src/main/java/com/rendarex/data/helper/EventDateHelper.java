/*
 * Finds the first and last dates of an event and formats a date range, for both the response
 * model, ordered by getStartAt, and the CliveEvent model, ordered by getStartDate. Each lookup
 * sorts the event's own list in place before reading index 0 or the last index, so callers see the
 * list reordered afterward.
 */
package com.rendarex.data.helper;

import com.rendarex.data.api.type.EventDate;
import com.rendarex.data.client.model.v2.response.Event;
import com.rendarex.data.client.model.v2.response.EventDateResponse;
import com.rendarex.data.model.CliveEvent;
import com.rendarex.data.util.DateUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class EventDateHelper {

    /**
     * The event's own list is sorted in place; a null or empty list from getDates() gives null.
     */
    private static List<EventDateResponse> getEventDates(final Event event) {
        // A null event throws NullPointerException here, whereas getNonEmptyDates returns null for
        // it.
        final List<EventDateResponse> dates = event.getDates();

        if (dates == null || dates.isEmpty()) {
            return null;
        }

        if (dates.size() > 1) {
            sortResponsesByStartAt(dates);
        }

        return dates;
    }

    /**
     * Returns null for a null event, a null list or an empty list; otherwise it returns the
     * event's list itself, sorted when it holds more than one entry.
     */
    private static List<EventDate> getNonEmptyDates(final CliveEvent event) {
        if (event == null || event.getDates() == null) {
            return null;
        }

        final List<EventDate> dates = event.getDates();

        if (dates.isEmpty()) {
            return null;
        }

        if (dates.size() > 1) {
            sortByStartDate(dates);
        }

        return dates;
    }

    private static void sortResponsesByStartAt(final List<EventDateResponse> dates) {
        Collections.sort(dates, new Comparator<EventDateResponse>() {
            @Override
            public int compare(EventDateResponse eventDate, EventDateResponse eventDate2) {
                if (eventDate == null || eventDate2 == null) {
                    return 0;
                }

                // A non-null entry whose startAt is null throws NullPointerException from
                // compareTo.
                return eventDate.getStartAt().compareTo(eventDate2.getStartAt());
            }
        });
    }

    private static void sortByStartDate(final List<EventDate> dates) {
        Collections.sort(dates, new Comparator<EventDate>() {
            @Override
            public int compare(EventDate eventDate, EventDate eventDate2) {
                // Null entries and null start dates compare as equal to anything, so they never
                // cause an exception here.
                if (eventDate == null || eventDate2 == null || eventDate.getStartDate() == null || eventDate2.getStartDate() == null) {
                    return 0;
                }

                return eventDate.getStartDate().compareTo(eventDate2.getStartDate());
            }
        });
    }

    /**
     * A single date gives its time followed by its full date in the pattern h:mma - MMMM d, yyyy;
     * several dates are sorted in place and give the first month and day, a dash, then the last
     * month, day and year; null or empty input gives null.
     */
    public static String getDateString(final List<EventDate> dates) {
        Date lastDate = null;
        String dateString = null;

        if (dates != null && !dates.isEmpty()) {

            if (dates.size() > 1) {
                sortByStartDate(dates);
                lastDate = dates.get(dates.size() - 1).getStartDate();
            }

            final Date firstDate = dates.get(0).getStartDate();

            // lastDate also stays null when the latest entry has no start date, so a list of
            // several dates then falls back to the single-date pattern built from the first date.
            if (lastDate == null) {
                dateString = DateUtil.dateToString(firstDate, "h:mma - MMMM d, yyyy");
            } else {
                dateString = String.format("%s - %s", DateUtil.dateToString(firstDate, "MMMM d"),
                        DateUtil.dateToString(lastDate, "MMMM d, yyyy"));
            }
        }

        return dateString;
    }

    /**
     * This is the earliest entry by start date, because getNonEmptyDates sorts first; getLastDate
     * reads the opposite end of the same sorted list.
     */
    public static EventDate getFirstDate(final CliveEvent event) {
        final List<EventDate> dates = getNonEmptyDates(event);

        if (dates == null || dates.isEmpty()) {
            return null;
        } else {
            return dates.get(0);
        }
    }

    public static EventDateResponse getFirstDateNew(final Event event) {
        final List<EventDateResponse> dates = getEventDates(event);

        if (dates == null || dates.isEmpty()) {
            return null;
        } else {
            return dates.get(0);
        }
    }

    public static EventDate getLastDate(final CliveEvent event) {
        final List<EventDate> dates = getNonEmptyDates(event);

        if (dates == null || dates.isEmpty()) {
            return null;
        } else {
            return dates.get(dates.size() - 1);
        }
    }
}
