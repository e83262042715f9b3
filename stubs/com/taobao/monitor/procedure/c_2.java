// Stand-in for the APM performance monitor SDK (outside code, not served by any registry).
package com.taobao.monitor.procedure;

/** Device values the procedures report. */
public class c_2 {
    public static String utdid;
}
