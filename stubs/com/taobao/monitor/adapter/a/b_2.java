// Stand-in for the APM performance monitor SDK's adapter switches (outside code, not served by any registry).
package com.taobao.monitor.adapter.a;

import com.taobao.monitor.impl.common.PageVisibleAlgorithm;

public class b_2 {
    /** The page-visible algorithm the monitor uses. */
    public static PageVisibleAlgorithm a;
    public static boolean pi;
}
