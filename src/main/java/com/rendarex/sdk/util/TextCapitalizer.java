/*
 * Capitalizes text, either its first character only or the first character of each word.
 */
package com.rendarex.sdk.util;

import java.util.Locale;

public class TextCapitalizer {
    /**
     * Null and empty strings come back unchanged; only the first character is upper-cased with the
     * default locale and the rest is kept, e.g. "hELLO" becomes "HELLO".
     */
    public static String capitalizeFirst(String string) {
        if (string != null) {
            if (string.isEmpty()) {
                return string;
            }
            return string.substring(0, 1).toUpperCase() + string.substring(1);
        }

        return string;
    }

    /**
     * Title-cases the first character and each character following a delimiter, leaving all others
     * as they are. A null delimiter array means whitespace; an empty array returns the text
     * unchanged. E.g. "hello  wORLD" gives "Hello  WORLD".
     */
    private static String capitalizeWords(String string, char[] delimiters) {
        int delimLen = delimiters == null ? -1 : delimiters.length;
        if (string != null && string.length() != 0) {
            if (delimLen == 0) {
                return string;
            } else {
                int strLen = string.length();
                StringBuilder buffer = new StringBuilder(strLen);
                boolean capitalizeNext = true;

                for (int i = 0; i < strLen; ++i) {
                    char ch = string.charAt(i);
                    if (isDelimiter(ch, delimiters)) {
                        buffer.append(ch);
                        capitalizeNext = true;
                    } else if (capitalizeNext) {
                        buffer.append(Character.toTitleCase(ch));
                        capitalizeNext = false;
                    } else {
                        buffer.append(ch);
                    }
                }

                return buffer.toString();
            }
        } else {
            return string;
        }
    }

    private static boolean isDelimiter(char ch, char[] delimiters) {
        if (delimiters == null) {
            return Character.isWhitespace(ch);
        } else {
            for (char delimiter : delimiters) {
                if (ch == delimiter) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Does not lower the other letters, so "aBC dEF" gives "ABC DEF".
     */
    public static String toTitleCase(String str) {
        return capitalizeWords(str, null);
    }

    /**
     * Lower-cases the whole string with the default locale before capitalizing words, so existing
     * capitals are dropped.
     */
    private static String toTitleCaseWith(String str, char[] delimiters) {
        int delimLen = delimiters == null ? -1 : delimiters.length;
        if (str != null && str.length() != 0) {
            return delimLen == 0 ? str : capitalizeWords(str.toLowerCase(Locale.getDefault()), delimiters);
        } else {
            return str;
        }
    }

    /**
     * E.g. "hELLO wORLD" gives "Hello World".
     */
    public static String lowerToTitleCase(String str) {
        return toTitleCaseWith(str, null);
    }
}
