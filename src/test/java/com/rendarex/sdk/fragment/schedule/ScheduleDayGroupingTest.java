/*
 * Checks SchedulePresenter.groupByDay and DayGroupComparator on plain Event objects parsed from
 * JSON, with no screen involved. Four events spread over two calendar days go in shuffled.
 * Grouping must keep each day's events together in input order, and the comparator must then put
 * the earlier day first.
 */
package com.rendarex.sdk.fragment.schedule;

import static org.junit.Assert.*;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rendarex.data.BackendTestRunner;
import com.rendarex.data.client.model.v2.response.Event;
import com.rendarex.sdk.util.DayGroupComparator;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the schedule's days rest on: events on one calendar day form one group, days go earliest first. */
@RunWith(BackendTestRunner.class)
public class ScheduleDayGroupingTest {
    /**
     * Matches the timestamps used below; the Z pattern reads the numeric offset, and every time
     * here is given in UTC.
     */
    private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();

    /**
     * Builds an Event through Gson from a JSON string with a single date entry whose id equals the
     * event id, so the model is filled the way a parsed response fills it.
     */
    private static Event event(int id, String start, String end) {
        return GSON.fromJson("{\"id\":" + id + ",\"title\":\"E" + id + "\",\"dates\":[{\"id\":" + id
                + ",\"startAt\":\"" + start + "\",\"endAt\":\"" + end + "\"}]}", Event.class);
    }

    /**
     * Reduces the groups to their event ids, so one string comparison checks both the grouping and
     * the order.
     */
    private static List<List<Integer>> ids(List<List<Event>> groups) {
        List<List<Integer>> out = new ArrayList<>();
        for (List<Event> g : groups) {
            List<Integer> ids = new ArrayList<>();
            for (Event e : g) {
                ids.add(e.getId());
            }
            out.add(ids);
        }
        return out;
    }

    @Test
    public void eventsOfOneDayShareAGroupAndDaysSortEarliestFirst() {
        List<Event> events = Arrays.asList(
                event(1, "2027-03-23T18:00:00+0000", "2027-03-23T20:00:00+0000"),
                event(2, "2027-03-22T17:00:00+0000", "2027-03-22T19:00:00+0000"),
                event(3, "2027-03-23T12:00:00+0000", "2027-03-23T13:00:00+0000"),
                event(4, "2027-03-22T21:00:00+0000", "2027-03-22T23:00:00+0000"));
        List<List<Event>> days = new ArrayList<>(new SchedulePresenter("schedule").groupByDay(events));
        // Groups follow the order in which their day first appears: event 1 opens the later day,
        // so [1, 3] comes before [2, 4] until sorted.
        assertEquals("[[1, 3], [2, 4]]", ids(days).toString());

        // The comparator swaps the two groups because events 2 and 4 fall a day earlier than
        // events 1 and 3.
        days.sort(new DayGroupComparator());
        assertEquals("[[2, 4], [1, 3]]", ids(days).toString());
    }
}
