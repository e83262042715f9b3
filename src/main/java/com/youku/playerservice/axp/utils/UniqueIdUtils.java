/*
 * Builds identifiers of the form prefix+sequence+currentTimeMillis; for example, prefix "play"
 * with counter 0 gives "play+0+" followed by the millisecond clock.
 */
package com.youku.playerservice.axp.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class UniqueIdUtils {
    private static transient IpChange $ipChange;
    /**
     * Process-wide counter that starts at 0 and is guarded by the class lock; past
     * Integer.MAX_VALUE it wraps to negative values.
     */
    private static int seqCounter;

    public static String buildUniqueId(String prefix) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21109")) {
            return (String) ipChange.ipc$dispatch("21109", new Object[]{prefix});
        }
        StringBuilder sb = new StringBuilder();
        // A null prefix is appended as the text "null".
        sb.append(prefix);
        sb.append("+");
        int seq;
        // Read-and-increment under the class lock, so concurrent callers never share a sequence
        // number even when the timestamps match.
        synchronized (UniqueIdUtils.class) {
            seq = seqCounter;
            seqCounter++;
        }
        sb.append(seq);
        sb.append("+");
        sb.append(System.currentTimeMillis());
        String result = sb.toString();
        return result;
    }
}
