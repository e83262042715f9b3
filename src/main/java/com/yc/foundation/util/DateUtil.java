package com.yc.foundation.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil
{
    private static transient IpChange $ipChange;
    /**
     * Millisecond units used by formatRelativeTime. For example, MINUTE_MILLIS is 60 * 1000.
     */
    public static Long HOUR_MILLIS;
    public static Long MINUTE_MILLIS;
    public static Long SECOND_MILLIS;

    static {
        DateUtil.SECOND_MILLIS = 1000L;
        DateUtil.MINUTE_MILLIS = 60000L;
        DateUtil.HOUR_MILLIS = 3600000L;
    }

    /**
     * Only calendar fields 1 (YEAR) and 6 (DAY_OF_YEAR) are compared. A time in an earlier year
     * always gets the full year-month-day format, even if it was yesterday. A later day in the
     * same year also falls to the default month-day format.
     */
    public static String formatDisplayDate(final long n) {
        if (AndroidInstantRuntime.support(DateUtil.$ipChange, "5018")) {
            return (String)DateUtil.$ipChange.ipc$dispatch("5018", new Object[] { n });
        }
        final Calendar instance = Calendar.getInstance();
        final Calendar instance2 = Calendar.getInstance();
        instance2.setTimeInMillis(n);
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M\u6708d\u65e5");
        final SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy\u5e74M\u6708d\u65e5");
        final SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("HH:mm");
        String str;
        if (instance.get(1) == instance2.get(1)) {
            switch (instance.get(6) - instance2.get(6)) {
                default: {
                    str = simpleDateFormat.format(new Date(n));
                    break;
                }
                case 1: {
                    final StringBuilder sb = new StringBuilder();
                    sb.append("\u6628\u5929 ");
                    sb.append(simpleDateFormat3.format(new Date(n)));
                    str = sb.toString();
                    break;
                }
                case 0: {
                    str = formatRelativeTime(instance2, instance);
                    break;
                }
            }
        }
        else {
            str = simpleDateFormat2.format(new Date(n));
        }
        return str;
    }

    /**
     * Formats milliseconds as mm:ss, and minutes are not capped at 60. For example, 125000 gives
     * "02:05" and 3725000 gives "62:05". Sub-second remainders are dropped.
     */
    public static String formatDuration(final long n) {
        if (AndroidInstantRuntime.support(DateUtil.$ipChange, "4990")) {
            return (String)DateUtil.$ipChange.ipc$dispatch("4990", new Object[] { n });
        }
        final long n2 = n / 1000L;
        final StringBuffer sb = new StringBuffer();
        final long n3 = n2 / 60L;
        final long n4 = n2 - 60L * n3;
        if (n3 < 10L) {
            sb.append("0");
        }
        sb.append(n3);
        sb.append(":");
        if (n4 < 10L) {
            sb.append("0");
        }
        sb.append(n4);
        return sb.toString();
    }

    /**
     * Elapsed time is calendar2 minus calendar. Under a minute, including negative values, it
     * gives fixed text. Under an hour it gives whole minutes, so 150000 ms gives 2. Otherwise it
     * gives whole hours.
     */
    private static String formatRelativeTime(final Calendar calendar, final Calendar calendar2) {
        if (AndroidInstantRuntime.support(DateUtil.$ipChange, "5022")) {
            return (String)DateUtil.$ipChange.ipc$dispatch("5022", new Object[] { calendar, calendar2 });
        }
        final long n = calendar2.getTimeInMillis() - calendar.getTimeInMillis();
        String str2;
        if (n < DateUtil.MINUTE_MILLIS) {
            str2 = "\u521a\u521a";
        }
        else if (n < DateUtil.HOUR_MILLIS) {
            final StringBuilder sb = new StringBuilder();
            sb.append(n / DateUtil.MINUTE_MILLIS);
            sb.append("\u5206\u949f\u524d");
            str2 = sb.toString();
        }
        else {
            final StringBuilder sb2 = new StringBuilder();
            sb2.append(n / DateUtil.HOUR_MILLIS);
            sb2.append("\u5c0f\u65f6\u524d");
            str2 = sb2.toString();
        }
        return str2;
    }

    /**
     * Throws IllegalArgumentException when time is later than now. Both dates are read from the
     * same Calendar after setTime, so fields 1, 2 and 5 are year, month (shifted to 1-12) and day
     * of month.
     */
    public static Age calculateAge(final Date time) {
        if (AndroidInstantRuntime.support(DateUtil.$ipChange, "5013")) {
            return (Age)DateUtil.$ipChange.ipc$dispatch("5013", new Object[] { time });
        }
        final Calendar instance = Calendar.getInstance();
        if (instance.getTime().before(time)) {
            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
        }
        final int value = instance.get(1);
        final int n = instance.get(2) + 1;
        final int value2 = instance.get(5);
        instance.setTime(time);
        final int value3 = instance.get(1);
        final int n2 = instance.get(2) + 1;
        final int value4 = instance.get(5);
        int n3 = value - value3;
        // 今年生日未到则减一岁
        if (n <= n2 && (n != n2 || value2 < value4)) {
            --n3;
        }
        // Months wrap through +12 and days through a fixed +30. For example, with today on month 3
        // day 10 and birth on month 5 day 20, the months are (3 - 5) % 12 - 1 = -3 and then 9. The
        // days are 10 - 20 + 1 = -9 and then 21.
        int n4 = (n - n2) % 12;
        if (value2 < value4) {
            --n4;
        }
        int n5;
        if ((n5 = value2 - value4 + 1) < 0) {
            n5 += 30;
        }
        int n6 = n4;
        if (n4 < 0) {
            n6 = n4 + 12;
        }
        return new Age(n6, n3, n5);
    }

    public static class Age
    {
        private static transient IpChange $ipChange;
        public int day;
        public int month;
        public int year;

        /**
         * The argument order is month, year, day, which differs from the field order.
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
