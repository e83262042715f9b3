/*
 * Formats timestamps and durations as display text and works out an age from a birth date.
 * formatDisplayDate picks a format by comparing the timestamp with the current time and hands
 * same-day values to formatRelativeTime. calculateAge returns an Age whose toString joins its
 * non-zero parts with fixed text. The millisecond constants are public, mutable fields set in the
 * static block, so the relative-time thresholds follow whatever they hold. Each method first
 * offers the call to $ipChange through AndroidInstantRuntime.support.
 */
package com.yc.foundation.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil
{
    private static transient IpChange $ipChange;
    public static Long HOUR_MILLIS;
    public static Long MINUTE_MILLIS;
    public static Long SECOND_MILLIS;

    static {
        DateUtil.SECOND_MILLIS = 1000L;
        DateUtil.MINUTE_MILLIS = 60000L;
        DateUtil.HOUR_MILLIS = 3600000L;
    }

    public static String formatDisplayDate(final long timeMillis) {
        if (AndroidInstantRuntime.support(DateUtil.$ipChange, "5018")) {
            return (String)DateUtil.$ipChange.ipc$dispatch("5018", new Object[] { timeMillis });
        }
        // Both calendars use the default time zone and locale, and now is read once, so the checks
        // below and formatRelativeTime measure against the same instant.
        final Calendar now = Calendar.getInstance();
        final Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeMillis);
        final SimpleDateFormat monthDayFormat = new SimpleDateFormat("M\u6708d\u65e5");
        final SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy\u5e74M\u6708d\u65e5");
        final SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm");
        String text;
        // Fields 1 and 6 are Calendar.YEAR and DAY_OF_YEAR. Within the same year, a difference of
        // 0 days gives relative text and 1 gives fixed text plus HH:mm. Any other difference,
        // including a negative one for a later day, gives month and day. A different year gives
        // year, month and day.
        if (now.get(1) == time.get(1)) {
            switch (now.get(6) - time.get(6)) {
                default: {
                    text = monthDayFormat.format(new Date(timeMillis));
                    break;
                }
                case 1: {
                    final StringBuilder sb = new StringBuilder();
                    sb.append("\u6628\u5929 ");
                    sb.append(hourMinuteFormat.format(new Date(timeMillis)));
                    text = sb.toString();
                    break;
                }
                case 0: {
                    text = formatRelativeTime(time, now);
                    break;
                }
            }
        }
        else {
            text = fullDateFormat.format(new Date(timeMillis));
        }
        return text;
    }

    public static String formatDuration(final long millis) {
        if (AndroidInstantRuntime.support(DateUtil.$ipChange, "4990")) {
            return (String)DateUtil.$ipChange.ipc$dispatch("4990", new Object[] { millis });
        }
        // Integer division drops the sub-second part, and minutes are not wrapped at 60. For
        // example, 3725000 ms is 3725 s, which is 62 minutes and 5 seconds, printed as "62:05".
        final long totalSeconds = millis / 1000L;
        final StringBuffer sb = new StringBuffer();
        final long minutes = totalSeconds / 60L;
        final long seconds = totalSeconds - 60L * minutes;
        // Values below 10 get a leading zero, so 65000 ms gives "01:05".
        if (minutes < 10L) {
            sb.append("0");
        }
        sb.append(minutes);
        sb.append(":");
        if (seconds < 10L) {
            sb.append("0");
        }
        sb.append(seconds);
        return sb.toString();
    }

    /**
     * Elapsed time is to minus from. Under a minute, including negative values, it
     * gives fixed text. Under an hour it gives whole minutes, so 150000 ms gives 2. Otherwise it
     * gives whole hours.
     */
    private static String formatRelativeTime(final Calendar from, final Calendar to) {
        if (AndroidInstantRuntime.support(DateUtil.$ipChange, "5022")) {
            return (String)DateUtil.$ipChange.ipc$dispatch("5022", new Object[] { from, to });
        }
        final long elapsed = to.getTimeInMillis() - from.getTimeInMillis();
        String text;
        if (elapsed < DateUtil.MINUTE_MILLIS) {
            text = "\u521a\u521a";
        }
        else if (elapsed < DateUtil.HOUR_MILLIS) {
            final StringBuilder sb = new StringBuilder();
            sb.append(elapsed / DateUtil.MINUTE_MILLIS);
            sb.append("\u5206\u949f\u524d");
            text = sb.toString();
        }
        else {
            // Hours are truncated, so 5400000 ms (ninety minutes) gives 1.
            final StringBuilder sb = new StringBuilder();
            sb.append(elapsed / DateUtil.HOUR_MILLIS);
            sb.append("\u5c0f\u65f6\u524d");
            text = sb.toString();
        }
        return text;
    }

    public static Age calculateAge(final Date time) {
        if (AndroidInstantRuntime.support(DateUtil.$ipChange, "5013")) {
            return (Age)DateUtil.$ipChange.ipc$dispatch("5013", new Object[] { time });
        }
        final Calendar calendar = Calendar.getInstance();
        // Throws IllegalArgumentException when the date lies after the current moment; a date
        // equal to now passes.
        if (calendar.getTime().before(time)) {
            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
        }
        // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH counts from 0, hence the +1.
        // The same calendar is then reset to the birth date to read the matching fields.
        final int nowYear = calendar.get(1);
        final int nowMonth = calendar.get(2) + 1;
        final int nowDay = calendar.get(5);
        calendar.setTime(time);
        final int birthYear = calendar.get(1);
        final int birthMonth = calendar.get(2) + 1;
        final int birthDay = calendar.get(5);
        int years = nowYear - birthYear;
        // 今年生日未到则减一岁
        if (nowMonth <= birthMonth && (nowMonth != birthMonth || nowDay < birthDay)) {
            --years;
        }
        // Worked example: birth month 5 day 20 against current month 3 day 10. years loses one.
        // months is (3 - 5) % 12 = -2, then -3 because the day has not been reached. days is 10 -
        // 20 + 1 = -9, raised to 21 by adding 30. wrappedMonths becomes 9. Java's % keeps the sign
        // of the left operand, which is why the wrap below is needed.
        int months = (nowMonth - birthMonth) % 12;
        if (nowDay < birthDay) {
            --months;
        }
        int days;
        // The +1 counts the current day, so the same day of the month gives 1.
        if ((days = nowDay - birthDay + 1) < 0) {
            days += 30;
        }
        int wrappedMonths = months;
        if (months < 0) {
            wrappedMonths = months + 12;
        }
        return new Age(wrappedMonths, years, days);
    }

    public static class Age
    {
        private static transient IpChange $ipChange;
        public int day;
        public int month;
        public int year;

        /**
         * The parameter order is month, year, day, unlike the field order; calculateAge passes
         * values in this order.
         */
        public Age(final int month, final int year, final int day) {
            this.month = month;
            this.year = year;
            this.day = day;
        }

        @Override
        public String toString() {
            if (AndroidInstantRuntime.support(DateUtil.Age.$ipChange, "4970")) {
                return (String)DateUtil.Age.$ipChange.ipc$dispatch("4970", new Object[] { this });
            }
            // Year appears only when above 0 and month only when above 0. Day appears only when
            // year is 0. Each number is followed by fixed text, and an Age of all zeros gives an
            // empty string.
            final StringBuilder sb = new StringBuilder();
            if (this.year > 0) {
                sb.append(this.year);
                sb.append("\u5c81");
            }
            if (this.month > 0) {
                sb.append(this.month);
                sb.append("\u4e2a\u6708");
            }
            if (this.year == 0 && this.day > 0) {
                sb.append(this.day);
                sb.append("\u5929");
            }
            return sb.toString();
        }
    }
}
