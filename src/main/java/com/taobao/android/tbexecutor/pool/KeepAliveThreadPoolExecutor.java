/*
 * Extends ThreadPoolExecutor so that, when ExecutorConfig.threadMode is 2, pools whose thread key
 * ExecutorUtils.isFake rates as 2 get a bounded keep-alive and core threads that time out. The key
 * and rating are computed once in the constructor, init applies the limit, and the
 * setKeepAliveTime override keeps later changes within ExecutorConfig.keepAliveMillis. In any
 * other mode the rating is fixed at 1 and keep-alive settings pass through unchanged.
 */
package com.taobao.android.tbexecutor.pool;

import com.taobao.android.tbexecutor.config.ExecutorConfig;
import com.taobao.android.tbexecutor.utils.ExecutorUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class KeepAliveThreadPoolExecutor extends ThreadPoolExecutor {
    private final String name;
    private final int fakeState;

    public KeepAliveThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        // Both final fields are set before init runs, because init and the overridden
        // setKeepAliveTime read fakeState.
        if (ExecutorConfig.threadMode == 2) {
            name = ExecutorUtils.threadKeyByFactory(threadFactory);
            fakeState = ExecutorUtils.isFake(name);
            init();
        } else {
            fakeState = 1;
            name = "";
        }
    }

    public KeepAliveThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        if (ExecutorConfig.threadMode == 2) {
            name = ExecutorUtils.threadKeyByFactory(threadFactory);
            fakeState = ExecutorUtils.isFake(name);
            init();
        } else {
            fakeState = 1;
            name = "";
        }
    }

    private void init() {
        if (fakeState == 2) {
            long keepAliveTime = getKeepAliveTime(TimeUnit.MILLISECONDS);
            // Zero must be replaced because ThreadPoolExecutor rejects
            // allowCoreThreadTimeOut(true) with a zero keep-alive, so keepAliveMillis must be
            // positive; e.g. 60000 ms becomes 3000 ms with the default, while 1000 ms is kept.
            if (keepAliveTime == 0 || keepAliveTime > ExecutorConfig.keepAliveMillis) {
                setKeepAliveTime(ExecutorConfig.keepAliveMillis, TimeUnit.MILLISECONDS);
            }
            allowCoreThreadTimeOut(true);
        }
    }

    @Override
    public void setKeepAliveTime(long time, TimeUnit unit) {
        if (fakeState == 2) {
            // The comparison is in milliseconds; e.g. 1 minute is 60000 ms, above the default
            // 3000, so it is stored as 3000 ms.
            if (unit.toMillis(time) > ExecutorConfig.keepAliveMillis) {
                time = ExecutorConfig.keepAliveMillis;
                unit = TimeUnit.MILLISECONDS;
            }
        }
        super.setKeepAliveTime(time, unit);
    }
}
