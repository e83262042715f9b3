// Stand-in for the analytics SDK's manager (outside code, not served by any registry): holds no remote
// switches.
package com.alibaba.analytics;

public class AnalyticsMgr {

    /** The named remote switch; none was fetched, so null. */
    public static String getValue(String key) {
        return null;
    }
}
