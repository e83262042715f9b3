/*
 * Static entry points for the package: start and stop the shared selector thread, and a debug flag
 * that turns on extra logging.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.nioasynsock;

public class NioAsynSockControl {

    private static boolean debugEnabled = false;

    static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void startThread() {
        NioSelectorThread.createInst();
    }

    public static void stopThread() {
        NioSelectorThread.freeInstIf();
    }

}
