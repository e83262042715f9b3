/*
 * Provides two single-thread executors shared process-wide: one runs submitted tasks in order, the
 * other runs delayed tasks such as TrackManager's timed releases.
 */
package okhttp3.net.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 单任务执行器
 */
public class TaskExecutor {
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Delayed tasks share one thread, so a slow task holds back later ones.
     */
    private static ScheduledExecutorService scheduler = new ScheduledThreadPoolExecutor(1);

    public static void execute(Runnable runnable){
        executor.execute(runnable);
    }

    public static Future<?> schedule(Runnable command, long delay, TimeUnit unit){
        return scheduler.schedule(command, delay, unit);
    }
}
