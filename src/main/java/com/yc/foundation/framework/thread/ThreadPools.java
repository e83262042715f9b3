/*
 * Lazily builds three shared executors (default, request and comparable), each with 5 core and 15
 * max threads, a 60-second keep-alive and background priority. Only the comparable pool uses a
 * priority queue and the failure-reporting ChildThreadPoolExecutor. All three getters lock on
 * ThreadPoolExecutor.class while creating their pool.
 */
package com.yc.foundation.framework.thread;

import android.os.Process;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {

    /**
     * Volatile so the double-checked creation in the getters publishes a fully built executor.
     */
    private static volatile ThreadPoolExecutor threadPoolExecutor;
    private static volatile ThreadPoolExecutor requestExecutor;

      private static volatile ThreadPoolExecutor comparablePool;

        // 后台优先级
        private static int priority = Process.THREAD_PRIORITY_BACKGROUND;

    public static ThreadPoolExecutor getDefaultThreadPoolExecutor() {
        if (threadPoolExecutor == null) {
            synchronized (ThreadPoolExecutor.class) {
                if (threadPoolExecutor == null) {
                    // A queueSize of 0 selects an unbounded LinkedBlockingQueue.
                    threadPoolExecutor = createThreadPool(5 , 15, 60, 0, new NamedThreadFactory(priority," default pool"), false);
                }
            }
        }
        return threadPoolExecutor;
    }

    public static ThreadPoolExecutor getRequestThreadPoolExecutor() {
        if (requestExecutor == null) {
            synchronized (ThreadPoolExecutor.class) {
                if (requestExecutor == null) {
                    requestExecutor = createThreadPool(5 , 15, 60, 0, new NamedThreadFactory(priority," request pool "), false);
                }
            }
        }
        return requestExecutor;
    }


    public static ThreadPoolExecutor getComparableThreadPoolExecutor() {
        if (comparablePool == null) {
            synchronized (ThreadPoolExecutor.class) {
                if (comparablePool == null) {
                    // The comparable flag ignores queueSize and builds a PriorityBlockingQueue
                    // with ChildThreadPoolExecutor.
                    comparablePool = createThreadPool(5, 15, 60, 0, new NamedThreadFactory(priority," comparable pool "),true);
                }
            }
        }
        return comparablePool;
    }
    
    /**
     * A queueSize of zero or less gives an unbounded queue. A comparable pool always uses an
     * unbounded priority queue. keepAlive is in seconds.
     */
    public static ThreadPoolExecutor createThreadPool(int coreSize, int maxSize, int keepAlive, int queueSize, ThreadFactory named, boolean isComparable) {
        BlockingQueue queue;
        if (isComparable) {
            queue = new PriorityBlockingQueue();
        } else if(queueSize > 0) {
            queue = new LinkedBlockingQueue(queueSize);
        }else {
            queue = new LinkedBlockingQueue();
        }

        ThreadPoolExecutor executor = null;

        if (isComparable) {
            executor = new ChildThreadPoolExecutor(coreSize, maxSize, keepAlive, TimeUnit.SECONDS, queue, named);
        } else {
            executor= new ThreadPoolExecutor(coreSize, maxSize, keepAlive, TimeUnit.SECONDS, queue, named);
        }

        // With keepAlive above 0, core threads also time out, so an idle pool shrinks to no
        // threads after that many seconds. allowCoreThreadTimeOut rejects a zero keep-alive, which
        // is why a keepAlive of 0 skips it.
        if (keepAlive > 0) {
            executor.allowCoreThreadTimeOut(true);
        }
        return executor;
    }
    
    
}
