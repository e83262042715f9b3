// Stands in for the openad library's date helper.
package org.openad.common.util;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DateUtils {

    /** Whole days from start to end (negative when end is before start). */
    public static int betweenDays(Date start, Date end) {
        if (start == null || end == null) {
            return 0;
        }
        return (int) TimeUnit.MILLISECONDS.toDays(end.getTime() - start.getTime());
    }
}
