/*
 * Static date helpers that shift a Date by seconds, minutes, hours or days, reset selected
 * Calendar fields of a Date to zero, and list dates from one day to another. The day-listing path
 * runs truncateToDay on both ends, then steps forward with nextCalendarDay, which truncates again
 * after each step. The pattern arrays and per-thread format caches are public or static state that
 * callers can read.
 */
package com.youku.smartpaysdk.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DateUtils {
    public static final String[] DATE_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd_HH:mm:ss",
            "yyyy-MM-dd HH:mm",
            "yyyy-MM-dd_HH:mm",
            "yyyy-MM-dd HH",
            "yyyy-MM-dd_HH",
            "MM-dd HH:mm",
            "HH:mm",
            "yyyy-MM-dd",
            "MM-dd",
            "yyyyMMdd",
            "yyyy-MM-dd HH:mm:ss:SSS",
            "yyyy-MM-dd HH:mm:ss.SSS",
            "mm:ss",
            "MM/dd/yyyy HH:mm",
            "yyyy-MM-dd-HH:mm",
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "dd/MMM/yyyy:HH:mm:ss Z",
            "HH"
    };

    public static final String[] MINUTE_PATTERNS = {
            "yyyy-MM-dd HH:mm",
            "yyyy-MM-dd-HH:mm",
            "yyyy-MM-dd_HH:mm"
    };

    public static final String[] DAY_PATTERNS = {
            "yyyy-MM-dd",
            "yyyyMMdd"
    };

    private static ThreadLocal<Map<String, DateFormat>> dateFormatCache = new ThreadLocal();
    /**
     * Each thread gets its own empty map on its first get(), created through createCache, so
     * entries are never shared between threads.
     */
    private static final ThreadLocal<Map<String, SimpleDateFormat>> simpleDateFormatCache = new ThreadLocal() {
        @Override
        protected Object initialValue() {
            return createCache();
        }

        protected Map<String, SimpleDateFormat> createCache() {
            return new HashMap();
        }
    };

    /**
     * Works in whole seconds: milliseconds are dropped first, so 1,500 ms minus 1 SECOND gives 0
     * ms, not 500 ms. Minutes, hours and days are converted to fixed second counts, with one day
     * as 86,400 s. Any other TimeUnit throws RuntimeException.
     */
    public static Date minusTimeUnits(int units, Date date, TimeUnit unit) {
        long seconds = date.getTime() / 1000L;

        if (unit == TimeUnit.SECONDS)
            return new Date((seconds - units) * 1000L);
        else if (unit == TimeUnit.MINUTES)
            return new Date((seconds - 60 * units) * 1000L);
        else if (unit == TimeUnit.HOURS)
            return new Date((seconds - 60 * 60 * units) * 1000L);
        else if (unit == TimeUnit.DAYS)
            return new Date((seconds - 60 * 60 * 24 * units) * 1000L);
        else
            throw new RuntimeException("only support TimeUnit.SECONDS, TimeUnit.MINUTES, TimeUnit.HOURS!");
    }

    public static Date plusSeconds(Date currentTime, long seconds) {
        return new Date(currentTime.getTime() + seconds * 1000L);
    }

    /**
     * A day here is a fixed 86,400 seconds, so plusDays(d, 2) adds 172,800,000 ms whatever the
     * calendar does in between.
     */
    public static Date plusDays(Date currentTime, long days) {
        return plusSeconds(currentTime, 60 * 60 * 24L * days);
    }

    /**
     * Both ends are truncated first and the bound is inclusive, so inputs on the same day give one
     * entry and a start after the end gives an empty list.
     */
    public static List<Date> listDaysBetween(Date startDate, Date endDate) {
        List<Date> list = new ArrayList();

        for (Date date = truncateToDay(startDate), last = truncateToDay(endDate); date.getTime() <= last.getTime(); date = nextCalendarDay(date)) {
            list.add(date);
        }

        return list;
    }

    /**
     * Advances by one day with Calendar.add rather than a fixed millisecond count, then truncates
     * the result again with truncateToDay.
     */
    private static Date nextCalendarDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return truncateToDay(calendar.getTime());
    }

    /**
     * Returns a new Date that holds the same instant truncateToDay computes.
     */
    public static Date dayStart(Date date) {
        long dateInLong = truncateToDay(date).getTime();
        return new Date(dateInLong);
    }

    /**
     * Uses a Calendar in the default time zone and locale. Each field whose index is listed in arr
     * is set to zero before the instant is read back, and the input Date is not modified.
     */
    public static Date truncateToDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        int[] arr = {11, 12, 13, 14};

        calendar.setTime(date);

        for (int i = 0; i < arr.length; i++) {
            calendar.set(arr[i], 0);
        }

        return calendar.getTime();
    }
}
