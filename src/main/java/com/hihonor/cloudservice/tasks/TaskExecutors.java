/*
 * Singleton holding executors for task callbacks. getMainThreadExecutor returns the Executors2
 * main-thread executor, which TaskImpl uses by default to run success and failure listeners.
 */
package com.hihonor.cloudservice.tasks;

import com.hihonor.cloudservice.tasks.q.Executors2;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class TaskExecutors {

    // 单例对象
    private static final TaskExecutors INSTANCE = new TaskExecutors();

    // 直接在调用线程上执行传递的Runnable
    private final Executor directExecutor = new DirectExecutor();

    // 后台(或工作)线程池
    private final ExecutorService backgroundExecutor = Executors2.newBackgroundExecutor();

    // 主线程Executor
    private final Executor mainThreadExecutor = Executors2.getMainThreadExecutor();

    // 构造方法私有化
    private TaskExecutors() {
    }

    public static Executor getMainThreadExecutor() {
        return INSTANCE.mainThreadExecutor;
    }

    /**
     * Runs each Runnable synchronously on the calling thread before execute returns.
     */
    static final class DirectExecutor implements Executor {

        @Override
        public final void execute(Runnable r) {
            r.run();
        }

    }
}
