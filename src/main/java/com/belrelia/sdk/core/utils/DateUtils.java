/*
 * Static date and time helpers: UTC formatters, the device's current time zone name and a numeric
 * id derived from it, epoch seconds and tick counts, same-day checks, and parsing of timestamps
 * wrapped in parentheses. getFlashSeatsCurrentTimezoneId builds on getCurrentTimezoneName, and
 * isToday and the Date overload of isSameDay build on the Calendar overload.
 */
package com.belrelia.sdk.core.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateUtils {

    /**
     * Returns a new formatter on each call, fixed to UTC, so output does not follow the device
     * zone.
     */
    public static SimpleDateFormat dateFormat(String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        TimeZone tz = TimeZone.getTimeZone("UTC");
        dateFormat.setTimeZone(tz);
        return dateFormat;
    }

    /**
     * A null format falls back to TimeZone.SHORT. The daylight flag is taken for the current
     * moment, so a zone in daylight time yields its daylight name, e.g. EDT rather than EST.
     */
    public static String getCurrentTimezoneName(Integer timeZoneFormat){

        Date date = new Date();
        TimeZone tz = Calendar.getInstance().getTimeZone();
        if (timeZoneFormat == null) {
            timeZoneFormat = TimeZone.SHORT;
        }

        boolean isDayLightTime = tz.inDaylightTime(date);
        String tzName = tz.getDisplayName(isDayLightTime, timeZoneFormat);

        return tzName;
    }

    public static long getEpochTimestamp() {

        // Integer division drops the milliseconds.
        long epoch = System.currentTimeMillis()/1000;
        return epoch;
    }

    public static int getFlashSeatsCurrentTimezoneId(){

        // Standard and daylight names share one id, so "EST" and "EDT" both give 2; any name not
        // in the map returns 0.
        Map<String, Integer> timezoneStringToIntMap = new HashMap<String, Integer>(){
            {
                put("AST", 1) ; put("ADT",  1) ; put("EST", 2);put("EDT", 2); put("CST",  4) ;put("CDT",  4) ;put("MST", 5); put("MDT", 5);
                put("PST", 7); put("PDT", 7); put("AKST", 8);put("AKDT", 8);put("HST", 9); put("NST", 10); put("NDT", 10);
            }
        };
        String timezoneString = DateUtils.getCurrentTimezoneName(TimeZone.SHORT);
        if( timezoneStringToIntMap.get(timezoneString) != null){
            return timezoneStringToIntMap.get(timezoneString);
        }
        else{
            return 0;
        }
    }

    /**
     * One millisecond is 10,000 units of 100 nanoseconds, so the milliseconds are multiplied by
     * 10,000 and the offset held in ticksSince01011970 is added; 1 ms after the epoch gives that
     * offset plus 10,000.
     */
    public static long getTicksForCurrentDate(){

        long ticksSince01011970 = 621355968000000000L;
        long nanoSeconds = 10000L;
        long ticksForCurrentDate = (System.currentTimeMillis()*nanoSeconds)+ticksSince01011970;
        return ticksForCurrentDate;
    }

    /**
     * Keeps the first letter of each space-separated word, so "Eastern Standard Time" becomes
     * "EST"; empty pieces from repeated spaces are skipped.
     */
    public static String getTrimmedTimeZone(String timezoneName)
    {
        String[] tzArr = timezoneName.split(" ");
        String tz = "";
        for (String aTzArr : tzArr) {
            if(aTzArr.length() > 0){
                tz += aTzArr.charAt(0);
            }
        }
        return tz;
    }

    /**
     * Compares era, year and day of year, each read in that calendar's own zone.
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
    }

    public static boolean isSameDay(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        return isSameDay(cal1, cal2);
    }

    public static boolean isToday(Date date) {
        return isSameDay(date, Calendar.getInstance().getTime());
    }

    /**
     * Reads the first parenthesised text as milliseconds since the epoch, so "/Date(1000)/" gives
     * one second after it. With no parentheses it returns null, and text inside them that is not a
     * plain long throws NumberFormatException.
     */
    public static Date parseFlashSeatsDate(String dateStringFS){

        Pattern p = Pattern.compile("\\(([^)]+)\\)");
        Matcher m = p.matcher(dateStringFS);
        while (m.find()) {
            String timestamp = m.group(1);
            long timestampInMilliseconds = Long.parseLong(timestamp);
            Date date = new Date(timestampInMilliseconds);
            return date;
        }
        return null;
    }

    public static String stringFromDate(String shortMonthDateFormatString, Date startDate) {

        SimpleDateFormat sdf = new SimpleDateFormat(shortMonthDateFormatString);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String dateString = sdf.format(startDate);
        return  dateString;
    }
}
