/*
 * Sorts event lists by a start date read from the first date entry of the first event. Any missing
 * link counts as no date: a null or empty group, a null event, null or empty dates, a null entry
 * or a null start.
 */
package com.rendarex.sdk.util;

import com.rendarex.data.client.model.v2.response.Event;
import com.rendarex.data.client.model.v2.response.EventDateResponse;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Orders groups of events that share a day, earliest day first. A group's day is the first date's
 * start of its first event; groups with no such date go last.
 */
public class DayGroupComparator implements Comparator<List<Event>> {

    /**
     * Package-visible and static. It returns null at the first missing step instead of throwing.
     */
    static Date startOf(List<Event> group) {
        if (group == null || group.isEmpty() || group.get(0) == null) {
            return null;
        }
        List<EventDateResponse> dates = group.get(0).getDates();
        if (dates == null || dates.isEmpty() || dates.get(0) == null) {
            return null;
        }
        return dates.get(0).getStartAt();
    }

    @Override
    public int compare(List<Event> first, List<Event> second) {
        Date firstStart = startOf(first);
        Date secondStart = startOf(second);
        if (firstStart == null || secondStart == null) {
            // A null date sorts after any date: (null, date) gives 1, (date, null) gives -1, and
            // two nulls give 0, which keeps the ordering consistent.
            return firstStart == null ? (secondStart == null ? 0 : 1) : -1;
        }
        return firstStart.compareTo(secondStart);
    }
}
