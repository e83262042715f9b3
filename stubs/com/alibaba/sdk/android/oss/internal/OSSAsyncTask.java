// Stand-in for the OSS cloud storage client SDK (upload service not rebuilt) (outside code, not served by any registry).
package com.alibaba.sdk.android.oss.internal;

import java.util.concurrent.Future;

public class OSSAsyncTask<T> {
    private final Future<?> future;
    private volatile boolean canceled;

    public OSSAsyncTask(Future<?> future) {
        this.future = future;
    }

    public void cancel() {
        canceled = true;
        future.cancel(true);
    }

    public boolean isCanceled() {
        return canceled;
    }

    public boolean isCompleted() {
        return future.isDone();
    }
}
