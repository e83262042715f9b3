/*
 * Converts a duration written as hours:minutes:seconds, or as a bare number of seconds, into
 * milliseconds.
 */
package com.youku.toolkit.util;

public class TimeParser {
    /**
     * 时:分:秒 转为毫秒数
     */
    public static long parseTimeToMillis(String strTime) {
        long millis = 0;
        if (strTime.contains(":")) {
            // Fields are read from the right: last is seconds, then minutes, then hours, e.g.
            // "1:02:03.5" gives 3500 + 120000 + 3600000 = 3723500; fields beyond the third and
            // fields that fail to parse add nothing.
            String times[] = strTime.split(":");
            for (int i = 0; i < times.length; i++) {
                String time = times[times.length - 1 - i];
                try {
                    float t = Float.parseFloat(time);
                    switch (i) {
                        case 0:// second
                            millis += (long) (t * 1000);
                            break;
                        case 1:// minute
                            millis += (long) (t * 60000);
                            break;
                        case 2:// hour
                            millis += (long) (t * 3600000);
                            break;
                        default:
                            break;
                    }
                } catch (NumberFormatException e) {
                }
            }
        } else {
            // Without a colon the whole string is seconds, e.g. "90" gives 90000; an unparsable
            // string gives 0.
            float t = 0;
            try{
                t = Float.parseFloat(strTime);
            } catch (NumberFormatException e) {
                return 0;
            }

            millis += (long) (t * 1000);
        }
        return millis;
    }
}
