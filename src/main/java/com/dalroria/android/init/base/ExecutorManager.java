/*
 * Process-wide singleton that holds two executors. One is a fixed-size thread pool sized to the
 * processor count. The other is a single background HandlerThread whose Handler runs posted work
 * one item at a time, in order. Both are built in the private constructor, so the first
 * getInstance call starts the HandlerThread. The pool is exposed as an ExecutorService and the
 * Handler through postDelayed2.
 */
package com.dalroria.android.init.base;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 提供简单的线程池和HandlerThread执行器
 */
public class ExecutorManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile ExecutorManager instance;
    private ThreadPoolHelper threadExecutor;
    private HandlerExecutor handlerExecutor;

    /**
     * Runs the action after delay milliseconds on the background HandlerThread, not on the main
     * thread.
     */
    public void postDelayed2(Runnable action, long delay) {
        handlerExecutor.getHandler().postDelayed(action, delay);
    }

    public static ExecutorManager getInstance() {
        if (null == instance) {
            synchronized (ExecutorManager.class) {
                if (null == instance) {
                    instance = new ExecutorManager();
                }
            }
        }
        return instance;
    }

    private ExecutorManager() {
        threadExecutor = new ThreadPoolHelper();
        handlerExecutor = new HandlerExecutor();
    }

    public ExecutorService getExecutorService() {
        return threadExecutor.threadPoolExecutor;
    }

    public static final class HandlerExecutor implements Executor {

        private HandlerThread handlerThread;
        private Handler handler;

        public Handler getHandler() {
            return handler;
        }

        public HandlerExecutor() {
            handlerThread = new HandlerThread("child HandlerThread");
            // The thread must be started first, because getLooper returns null for a thread that
            // is not alive.
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }

        @Override
        public void execute(@NonNull Runnable command) {
            handler.post(command);
        }
    }

    private static final class ThreadPoolHelper implements Executor {

        /**
         * For example, 8 cores give 8 core threads and a maximum of 8.
         */
        private final int threadNum = Runtime.getRuntime().availableProcessors();
        private ThreadPoolExecutor threadPoolExecutor;

        public ThreadPoolHelper() {
            // The queue is unbounded, so the pool never grows past its core size; extra work waits
            // in the queue.
            threadPoolExecutor = new ThreadPoolExecutor(threadNum, threadNum, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                createThreadFactory());
            // Idle core threads also exit after 60 seconds, so an idle pool can shrink to zero
            // threads.
            threadPoolExecutor.allowCoreThreadTimeOut(true);
        }

        private static ThreadFactory createThreadFactory() {
            return new ThreadFactory() {
                // Numbering starts at 1 and is per factory, giving names like "child Thread #1",
                // "child Thread #2".
                private final AtomicInteger mCount = new AtomicInteger(1);

                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "child Thread #" + mCount.getAndIncrement());
                }
            };
        }

        @Override
        public void execute(@NonNull Runnable command) {
            threadPoolExecutor.execute(command);
        }
    }
}
