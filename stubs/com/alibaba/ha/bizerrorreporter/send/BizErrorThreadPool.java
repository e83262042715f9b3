// Stand-in for the crash/perf monitoring SDK's sender thread (outside code, not served by any registry).
package com.alibaba.ha.bizerrorreporter.send;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public class BizErrorThreadPool {

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "BizErrorThreadPool");
            t.setDaemon(true);
            return t;
        }
    });

    public Future<?> submit(Runnable task) {
        return executor.submit(task);
    }
}
