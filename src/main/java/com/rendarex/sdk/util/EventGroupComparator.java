/*
 * Compares two event lists by the category string of each list's first event, without regard to
 * case. An empty or missing group maps to null first.
 */
package com.rendarex.sdk.util;

import com.rendarex.data.client.model.v2.response.Event;

import java.util.Comparator;
import java.util.List;

/**
 * Orders groups of events of one category (the rows of a schedule day) by category name, ignoring
 * case. A group's category is its first event's; groups without a category go last.
 */
public class EventGroupComparator implements Comparator<List<Event>> {

    private static String categoryOf(List<Event> group) {
        if (group == null || group.isEmpty() || group.get(0) == null) {
            return null;
        }
        return group.get(0).getCategory();
    }

    @Override
    public int compare(List<Event> first, List<Event> second) {
        String firstCategory = categoryOf(first);
        String secondCategory = categoryOf(second);
        if (firstCategory == null || secondCategory == null) {
            // (null, "Food") gives 1, ("Food", null) gives -1 and two nulls give 0, so groups
            // without a category gather at the end.
            return firstCategory == null ? (secondCategory == null ? 0 : 1) : -1;
        }
        // Case is ignored, so "food" and "Food" compare as 0 and count as the same category.
        return firstCategory.compareToIgnoreCase(secondCategory);
    }
}
