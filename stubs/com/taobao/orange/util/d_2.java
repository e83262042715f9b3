// Stand-in for the remote config client's logger switch (outside code, not served by any registry).
package com.taobao.orange.util;

public class d_2 {

    private static volatile boolean printLog;

    public static void setPrintLog(boolean enabled) {
        printLog = enabled;
    }

    public static boolean isPrintLog() {
        return printLog;
    }
}
