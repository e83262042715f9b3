/*
 * Joins list elements into one comma-separated string, turning each element into text with a
 * Callable supplied by the caller. A hot-patch hook can replace the whole method body.
 */
package com.youku.playerservice.axp.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

public class FormatUtil {
    private static transient IpChange $ipChange;

    public static <T> String joinElements(List<T> list, Callable<T> func) {
        // Hot-patch dispatch
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20252")) {
            return (String) change.ipc$dispatch("20252", new Object[]{list, func});
        }
        if (list == null || list.isEmpty()) {
            // Null or empty input yields null, not an empty string, so callers must handle null.
            return null;
        }
        StringBuilder elements = new StringBuilder();
        for (T ele : list) {
            String info = func.call(ele);
            elements.append(info).append(",");
        }

        // Drops the trailing comma: elements "a" and "b" build "a,b," and return "a,b". A null
        // from call is appended as the text "null".
        return elements.substring(0, elements.length() - 1);
    }

    public interface Callable<T> {
        String call(T t);
    }
}
