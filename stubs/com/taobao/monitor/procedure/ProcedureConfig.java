// Stand-in for the APM performance monitor SDK (outside code, not served by any registry).
package com.taobao.monitor.procedure;

public class ProcedureConfig {
    public static String speedFlag = "normal";
}
