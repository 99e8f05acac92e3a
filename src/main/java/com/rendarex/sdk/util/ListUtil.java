/*
 * A static check that tells whether a freshly received list differs from the one already held.
 */
package com.rendarex.sdk.util;

import java.util.List;

/**
 * Helpers for comparing lists of items.
 */
public final class ListUtil {

    private ListUtil() {
    }

    /**
     * True when the new list differs from the current one: in size, or in any item compared with
     * equals, position by position. A null list differs from any non-null one, even an empty one,
     * so the first list given after none counts as a change.
     */
    public static boolean hasChanged(List<?> current, List<?> newList) {
        // Two nulls give false, and exactly one null gives true.
        if (current == null || newList == null) {
            return current != newList;
        }
        // List.equals compares sizes, then items pairwise with equals, so [a, b] and [b, a]
        // differ.
        return !current.equals(newList);
    }
}
