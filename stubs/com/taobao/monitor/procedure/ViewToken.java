// Stand-in for the APM performance monitor SDK (outside code, not served by any registry).
package com.taobao.monitor.procedure;

/** View tag key under which views mark themselves for the page-visibility calculators. */
public class ViewToken {
    public static final int APM_VIEW_TOKEN = 0x7f0a1e01;
}
