/*
 * Supplies the executors behind TaskExecutors: a fresh background thread pool on each call to
 * newBackgroundExecutor, and one shared executor that posts work to the Android main thread.
 */
package com.hihonor.cloudservice.tasks.q;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Executors2 {

    // 单例对象
    private static final Executors2 INSTANCE = new Executors2();

    // 获取CPU核心数
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    // 核心线程池大小
    static final int CORE_POOL_SIZE = CPU_COUNT + 1;

    // 最大线程池大小
    static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

    // 主线程Executor, 提供静态方法获取其实例
    private final Executor mainThreadExecutor = new MainThreadExecutor2();

    /**
     * Pool sizes follow the processor count, so 8 processors give a core size of 9 and a maximum
     * of 17. Because LinkedBlockingQueue here has no capacity limit, busy core threads cause tasks
     * to queue rather than extra threads to start. The 1-second keep-alive plus
     * allowCoreThreadTimeOut lets every idle thread exit.
     */
    public static ExecutorService newBackgroundExecutor() {
        // 创建线程池
        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAX_POOL_SIZE,
                1L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>()
        );
        // 允许核心线程在空闲超时后终止
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    // 获取主线程Executor
    public static Executor getMainThreadExecutor() {
        return INSTANCE.mainThreadExecutor;
    }

    private static class MainThreadExecutor2 implements Executor {

        @Override
        public final void execute(Runnable r) {
            // Posts to the main looper's queue, so the Runnable runs later on the main thread even
            // when execute is called from that thread.
            new Handler(Looper.getMainLooper()).post(r);
        }

    }
}
