package com.rendarex.data.util;

/**
 * Utility class offering different helper methods for Strings.
 */

public class Strings {

    /**
     * Tests if a string is either null or if it's empty.
     *
     * @param string the String to check
     * @return true if the String is null or is empty
     */
    public static boolean isNullOrEmpty(String string) {
        // Whitespace-only strings count as empty, so "  " returns true.
        return string == null || string.trim().isEmpty();
    }

    /**
     * Replace null with empty string.
     *
     * @param value the value to check if null
     * @return the string value or "" if null.
     */
    public static String replaceNull(String value) {
        // Only null is replaced; blank strings are returned unchanged.
        if (value == null) {
            value = "";
        }
        return value;
    }

}
