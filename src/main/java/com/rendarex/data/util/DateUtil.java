package com.rendarex.data.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Utility classes for Converting Dates.
 */

public class DateUtil {

    private static final String GMT = "GMT";

    public static final String OPEN_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    public static final String OPEN_FORMAT_2 = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    public static final String API_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static final String API_DAY_FORMAT = "yyyy-MM-dd";

    public static final String COUNTDOWN_FORMAT = "dd MMM - HH:mm";

    public static final String FIXTURE_FORMAT = "EEE dd MMM - HH:mm";

    public static final String HOUR_MINUTE_FORMAT = "HH:mm";

    public static final String SHORT_HOUR_MINUTE_FORMAT = "h:mm aaa";

    public static final String HOUR_MINUTE_BASIC = "HHmm";

    public static final String HOUR_MINUTE_SECOND_FORMAT = "HH:mm:ss";

    public static final String MINUTE_SECOND_FORMAT = "mm:ss";

    public static final String ONLY_DAY_FORMAT = "d";

    private static final String LONG_MONTH_FORMAT = "MMMM";

    public static final String SHORT_MONTH_FORMAT = "MMM";

    public static final String YEAR_MONTH_FORMAT = "MMMM yyyy";

    public static final String OUTPUT_FULL_FORMAT = "EEEE, dd MMMM yyyy";

    public static final String ONLY_DAY_MONTH_FORMAT = "EEEE, d MMM";

    public static final String OUTPUT_DAY_FORMAT = "dd MMM yyyy";

    public static final String OUTPUT_DATE_YEAR_FORMAT = "MMMM d, yyyy";

    public static final String OUTPUT_DATE_TIME_FORMAT = "d MMM, yyyy - h:mma";

    public static final String OUTPUT_TIME_DATE_FORMAT = "h:mma - MMMM d, yyyy";

    public static final String OUTPUT_BIRTHDAY_FORMAT = "d MMMM yyyy";

    public static final String OUTPUT_DATE_FORMAT = "MMMM d";

    private static final String FORMAT_DAY_MONTH = "%s %s";

    /**
     * Method used for converting a Calendar date to a specific format.
     *
     * @param calendar the date provided which needs converting.
     * @return the date as a string.
     */
    public static String calendarToDateString(Calendar calendar) {
        SimpleDateFormat sdf = new SimpleDateFormat(API_DAY_FORMAT, Locale.ENGLISH);
        try {
            return sdf.format(calendar.getTime());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Method used for converting a Calendar date to a specific format.
     *
     * @param calendar the date provided which needs converting.
     * @return the date as a string.
     */
    public static String calendarToSimpleString(Calendar calendar) {
        SimpleDateFormat sdf = new SimpleDateFormat(OUTPUT_DAY_FORMAT, Locale.ENGLISH);
        try {
            return sdf.format(calendar.getTime());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Method used to compare time without the date aspect
     *
     * @param first  Time to compare
     * @param second Time to compare to
     * @return a negative value if the first date is less than the second
     * a 0 value is it is equal
     * positive value if bigger
     */
    public static int compareTimes(Date first, Date second) {
        // Milliseconds since midnight in UTC, not local time; for example 25 hours after epoch
        // gives 3,600,000.
        long firstDiff = first.getTime() % (24 * 60 * 60 * 1000);
        long secondDiff = second.getTime() % (24 * 60 * 60 * 1000);
        // Each remainder fits in an int since it is below 86,400,000, so the casts and subtraction
        // cannot overflow.
        return (int) firstDiff - (int) secondDiff;
    }

    /**
     * Returns the day number with a locale suffix, e.g. 21 becomes "21st" in English; null if the
     * day text is not numeric.
     */
    static String dateToDaySuffix(Date date) {
        int day;
        try {
            // The day is rendered in the default locale, so digits from other numbering systems
            // fail to parse and give null.
            day = Integer.parseInt(dateToString(date, ONLY_DAY_FORMAT));
            OrdinalUtil ordinal = OrdinalUtil.forLocale(Locale.getDefault());
            return day + ordinal.getSuffix(day);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Method used for converting a date to a specific format.
     *
     * @param date   the date provided which needs converting.
     * @param format the format required by the user.
     * @return the date as a string.
     */
    public static String dateToString(Date date, String format) {
        // Formatting uses the device time zone, while stringToDate parses in GMT by default, so
        // round trips shift by the local offset.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
            sdf.setTimeZone(TimeZone.getDefault());
            return sdf.format(date);
        } catch (RuntimeException e) {
            e.printStackTrace();
            // Returns null rather than an empty string, unlike the Calendar formatters above.
            return null;
        }
    }

    /**
     * Utility method for returning the difference in minutes between two Calendars
     *
     * @param start the start time to compare.
     * @param end   the end time to compare.
     * @return the difference in minutes between start and end times.
     */
    public static int differenceInMins(Calendar start, Calendar end) {
        // Truncates toward zero, so 90 seconds gives 1 and minus 90 seconds gives -1; spans beyond
        // about 4,000 years overflow the int.
        return (int) ((end.getTimeInMillis() - start.getTimeInMillis()) / 1000) / 60;
    }

    /**
     * Format clock time into an appropriate format.
     *
     * @param calendar the time to format
     * @return the formatted time ie HHmm = 1345
     */
    public static String formatScheduleDate(Calendar calendar) {
        SimpleDateFormat sdf = new SimpleDateFormat(HOUR_MINUTE_BASIC, Locale.ENGLISH);
        try {
            return sdf.format(calendar.getTime());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Method used to format calendar into a string.
     *
     * @param calendar can be any calendar set to a specific date.
     * @return the date as a string.
     */
    public static String openCalendarToString(Calendar calendar) {
        SimpleDateFormat sdf = new SimpleDateFormat(OPEN_FORMAT_2, Locale.ENGLISH);
        try {
            return sdf.format(calendar.getTime());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Converts a String representing a Date into a Calendar Object.
     *
     * @param date a string containing a date.
     * @return returns the provided date as a Calendar object.
     */
    public static Calendar openStringToCalendar(String date) {
        // On a parse failure the current time is returned unchanged, so callers cannot tell bad
        // input from now.
        Calendar calendar = Calendar.getInstance();
        // Reads the format without milliseconds, while openCalendarToString writes OPEN_FORMAT_2
        // with them, so its output does not parse back here.
        SimpleDateFormat sdf = new SimpleDateFormat(OPEN_FORMAT, Locale.ENGLISH);
        try {
            calendar.setTime(sdf.parse(date));
        } catch (RuntimeException | ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    public static String ordinalDayWithMonth(Date date) {
        String dateString = null;
        if (date != null) {
            // If the day suffix is null the text "null" is inserted, e.g. "null March".
            dateString = String.format(Locale.getDefault(), FORMAT_DAY_MONTH, dateToDaySuffix(date),
                    dateToString(date, LONG_MONTH_FORMAT));
        }
        return dateString;
    }

    /**
     * Method for converting a String representing a Date into another format.
     *
     * @param date   the date we want to convert.
     * @param output the output format.
     * @param input  the input format.
     * @return the Date as a String in the format provided.
     */
    public static String patternToPattern(String date, String input, String output) {
        // A failed parse yields null, which dateToString then formats, giving null through its
        // exception path.
        Date mDate = stringToDate(date, input);
        return dateToString(mDate, output);
    }

    /**
     * Converts a String representing a Date into a Date Object.
     *
     * @param date   the String representing the Date.
     * @param format the format of the date
     * @return returns the provided date as a Date Object.
     */
    public static Date stringToDate(String date, String format) {
        return stringToDate(date, format, Locale.getDefault(), true);
    }

    /**
     * Converts a String representing a Date into a Date Object.
     *
     * @param date      the String representing the Date.
     * @param format    the format of the date
     * @param local     the locale for the date format
     * @param setToGmt  set to use GMT time when producing date
     * @return returns the provided date as a Date Object.
     */
    private static Date stringToDate(String date, String format, Locale local, boolean setToGmt) {
        // Returns null on any parse or pattern error instead of throwing.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, local);
            if (setToGmt) {
                // Strings without an explicit zone are read as GMT; when setToGmt is false they
                // use the device zone.
                sdf.setTimeZone(TimeZone.getTimeZone(GMT));
            }
            return sdf.parse(date);
        } catch (RuntimeException | ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Date stringToDate(String date, String format, boolean setToGmt) {
        return stringToDate(date, format, Locale.getDefault(), setToGmt);
    }

    public static Date timestampMillisToDate(long millis) {
        Timestamp timestamp = new Timestamp(millis);
        return new Date(timestamp.getTime());
    }

    public static Date timestampToDate(long seconds) {
        // Seconds are multiplied in long, so large values do not overflow an int.
        return timestampMillisToDate(seconds * 1000);
    }

}
