// Stand-in for the Alibaba member SDK's executor hook (outside code, not served by any registry).
package com.ali.user.open.core.service.impl;

import java.util.concurrent.ThreadPoolExecutor;

public class ExecutorServiceInjectManager {

    private static volatile ThreadPoolExecutor sExecutor;

    public static void setInjectThreadPoolExecutor(ThreadPoolExecutor executor) {
        sExecutor = executor;
    }
}
