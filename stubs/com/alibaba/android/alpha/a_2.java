// Stand-in for the Alpha startup task framework (outside code, not served by any registry).
package com.alibaba.android.alpha;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The framework's settings: the executor for background tasks and the log switch. */
public class a_2 {
    private static ExecutorService executor;
    private static boolean log;

    public static synchronized void a(ExecutorService service) {
        executor = service;
    }

    public static void az(boolean enableLog) {
        log = enableLog;
    }

    static boolean isLog() {
        return log;
    }

    static synchronized ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));
        }
        return executor;
    }
}
