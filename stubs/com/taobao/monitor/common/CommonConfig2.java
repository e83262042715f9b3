// Stand-in for the APM performance monitor SDK (outside code, not served by any registry).
package com.taobao.monitor.common;

public class CommonConfig2 {
    public static boolean needProcedureParamMapCopy;
}
