// Stand-in for the APM performance monitor SDK (outside code, not served by any registry).
package com.taobao.monitor.impl.data.lifecycle;

import androidx.fragment.app.Fragment;
import java.util.Map;
import java.util.WeakHashMap;

/** When each fragment's page began. */
public class FragmentLifecycle {
    private static final Map<Fragment, Long> BEGIN = new WeakHashMap<>();

    public static synchronized void setBeginTime(Fragment fragment, long time) {
        BEGIN.put(fragment, time);
    }

    public static synchronized long getBeginTime(Fragment fragment) {
        Long t = BEGIN.get(fragment);
        return t == null ? com.taobao.monitor.impl.util.TimeUtils.currentTimeMillis() : t;
    }
}
