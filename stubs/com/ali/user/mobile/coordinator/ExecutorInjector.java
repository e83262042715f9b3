// Stand-in for the Alibaba login SDK's executor hook (outside code, not served by any registry).
package com.ali.user.mobile.coordinator;

import java.util.concurrent.ThreadPoolExecutor;

public class ExecutorInjector {

    private static volatile ThreadPoolExecutor sExecutor;

    public static void setInjectThreadPoolExecutor(ThreadPoolExecutor executor) {
        sExecutor = executor;
    }
}
