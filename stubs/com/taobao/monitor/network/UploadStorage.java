// Stand-in for the APM performance monitor SDK (outside code, not served by any registry).
package com.taobao.monitor.network;

import java.util.ArrayList;
import java.util.List;

/** Upload tasks waiting to run. */
public class UploadStorage {
    private static final UploadStorage INSTANCE = new UploadStorage();
    private final List<Runnable> tasks = new ArrayList<>();
    private volatile boolean needUpload;

    public static UploadStorage getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Runnable task) {
        tasks.add(task);
    }

    public void setNeedUpload(boolean need) {
        needUpload = need;
    }

    /** Runs and removes the waiting tasks. */
    public void upload() {
        List<Runnable> run;
        synchronized (this) {
            run = new ArrayList<>(tasks);
            tasks.clear();
        }
        for (Runnable r : run) {
            r.run();
        }
        needUpload = false;
    }
}
