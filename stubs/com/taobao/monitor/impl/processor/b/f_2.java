// Stand-in for the APM performance monitor SDK (outside code, not served by any registry).
package com.taobao.monitor.impl.processor.b;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** Names of the activities that count as the app's first (home) page. */
public class f_2 {
    private static final Set<String> HOME_PAGES = new CopyOnWriteArraySet<>();
    private static final Set<String> LAUNCH_PAGES = new CopyOnWriteArraySet<>();

    public static void cU(String activityName) {
        HOME_PAGES.add(activityName);
    }

    public static void cT(String activityName) {
        LAUNCH_PAGES.add(activityName);
    }

    public static boolean isHomePage(String activityName) {
        return HOME_PAGES.contains(activityName);
    }
}
