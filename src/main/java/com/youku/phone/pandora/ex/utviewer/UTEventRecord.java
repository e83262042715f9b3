/*
 * Holds one captured event: the page name, event id, three string arguments and an argument map,
 * stamped with the device's local wall-clock time when the record is built. The fields are final,
 * but the map is kept as the caller's reference. toString is a one-line summary for logs.
 */
package com.youku.phone.pandora.ex.utviewer;

import java.util.Calendar;
import java.util.Map;

public class UTEventRecord {
    public final String pageName;
    public final int eventId;
    public final String arg1;
    public final String arg2;
    public final String arg3;
    public final String time;
    public final Map<String, String> args;

    public UTEventRecord(String pageName, int eventId, String arg1, String arg2, String arg3, Map<String, String> args) {
        this.pageName = pageName;
        this.eventId = eventId;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.args = args;
        this.time = formatCurrentTime();
    }

    /**
     * Builds "HH:mm:ss" by hand from the default-zone Calendar, writing each two-digit field as
     * tens and units characters. For example, 9:05:42 gives hour 9, so '0' and '9', and the result
     * is "09:05:42".
     */
    public static String formatCurrentTime() {
        Calendar c = Calendar.getInstance();
        int i;

        char [] time = new char[]{'0', '0', ':', '0', '0', ':', '0', '0'};

        i = c.get(Calendar.HOUR_OF_DAY);
        time[0] = (char) (i / 10 + '0');
        time[1] = (char) (i % 10 + '0');

        i = c.get(Calendar.MINUTE);
        time[3] = (char) (i / 10 + '0');
        time[4] = (char) (i % 10 + '0');

        i = c.get(Calendar.SECOND);
        time[6] = (char) (i / 10 + '0');
        time[7] = (char) (i % 10 + '0');

        return new String(time);
    }

    @Override
    public String toString() {
        // The args map is left out of this summary.
        return new StringBuilder(256)
                .append("time: ").append(time).append("; ")
                .append("eventId: ").append(eventId).append("; ")
                .append("pageName: ").append(pageName).append("; ")
                .append("arg1: ").append(arg1).append("; ")
                .append("arg2: ").append(arg2).append("; ")
                .append("arg3: ").append(arg3)
                .toString();
    }
}
