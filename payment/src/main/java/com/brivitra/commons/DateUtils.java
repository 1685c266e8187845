/*
 * Date helpers built on Calendar, SimpleDateFormat and LocalDate, all working in the JVM's default
 * time zone. dateOperation maps a unit name to a Calendar field and shifts the date by it, and
 * getYesterday reuses it with minus one day.
 */
package com.brivitra.commons;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public final class DateUtils {

    private DateUtils() {
    }

    /**
     * Moves the date by amount units; unit is one of year, month, day, hour, minute, second.
     */
    public static Date dateOperation(int amount, String unit, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add clamps to the end of the month, so the 31st plus one month in a 30-day
        // month lands on the 30th.
        calendar.add(calendarField(unit), amount);
        return calendar.getTime();
    }

    private static int calendarField(String unit) {
        switch (unit) {
            case "year":
                return Calendar.YEAR;
            case "month":
                return Calendar.MONTH;
            case "day":
                return Calendar.DAY_OF_MONTH;
            case "hour":
                return Calendar.HOUR_OF_DAY;
            case "minute":
                return Calendar.MINUTE;
            case "second":
                return Calendar.SECOND;
            default:
                // An unknown or misspelled unit fails here instead of moving the date by some
                // other field.
                throw new IllegalArgumentException("unknown date unit: " + unit);
        }
    }

    public static String getStartTimeToString(Date date) {
        // A new SimpleDateFormat is made on each call because the class is not thread-safe; only
        // the day part of date is kept.
        return new SimpleDateFormat("yyyy-MM-dd").format(date) + " 00:00:00";
    }

    public static String getEndTimeToString(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date) + " 23:59:59";
    }

    public static Date getYesterday() {
        return dateOperation(-1, "day", new Date());
    }

    /**
     * One entry per day of the last days days, today included, oldest first, keyed yyyy-MM-dd, each 0.
     */
    public static Map<String, Integer> countDay(int days) {
        Map<String, Integer> map = new LinkedHashMap<>();
        LocalDate today = LocalDate.now();
        // Counting i down to 0 puts the oldest day first, and LocalDate.toString already gives
        // yyyy-MM-dd; days of 0 or less leave the map empty.
        for (int i = days - 1; i >= 0; i--) {
            map.put(today.minusDays(i).toString(), 0);
        }
        return map;
    }

    /**
     * Whole days (24 hours) from start to end, negative when end is before start.
     */
    public static int daysBetween(Date start, Date end) {
        // floorDiv rounds down, so 36 hours gives 1 and minus 12 hours gives -1; days are fixed
        // 24-hour spans of milliseconds, not calendar days.
        return (int) Math.floorDiv(end.getTime() - start.getTime(), 24L * 60 * 60 * 1000);
    }
}
