/*
 * Time helpers for limits: seconds left in the local day, and a five-minute window check on
 * millisecond timestamps.
 */
package com.yc.sdk.business.limit;

import java.util.Calendar;

public class LimitTimeUtil {
    public static long secondsUntilEndOfDay() {
        final Calendar cal = Calendar.getInstance();
        // Uses the default time zone. At 23:00:00, toSeconds gives 82800, so the result is 3600.
        return 24 * 60 * 60 - toSeconds(cal.get(Calendar.HOUR_OF_DAY),cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
    }

    public static boolean isWithinFiveMinutes(long currentTime, long lastSendTime) {
        // The current time must be strictly later, and the gap at most 300000 ms. Equal times give
        // false.
        if (currentTime > lastSendTime && currentTime - lastSendTime <= 5 * 60 * 1000){
            return true;
        }
        return false;
    }

    public static int toSeconds(int hour, int minute, int second) {
        return hour * 60 * 60 + minute * 60 + second;
    }
}
