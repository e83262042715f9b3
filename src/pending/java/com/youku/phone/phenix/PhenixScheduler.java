/*
 * Builds one thread pool sized by the device score and passes the same tier values to a Phenix
 * scheduler builder, then runs each scheduled task on that pool. The constructor reads the score
 * once, picks a tier, logs the values in debug builds, sets up the builder and creates the
 * executor with a CentralSchedulerQueue that is given this instance. The inspector methods answer
 * from the executor's live counts.
 */
package com.youku.phone.phenix;

import com.draralor.utils.Logger;
import com.taobao.phenix.intf.b_2;
import com.taobao.rxm.schedule.ExecutorStateInspector;
import com.taobao.rxm.schedule.Scheduler;
import com.taobao.rxm.schedule.e_2;
import com.youku.middlewareservice.provider.task.NamedThreadPoolExecutor;
import com.youku.middlewareservice.provider.youku.YoukuDeviceInfoClient;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs all Phenix tasks on one named pool whose limits follow the device score.
 */
public class PhenixScheduler implements ExecutorStateInspector, Scheduler {
    /**
     * Set once in the constructor; every scheduling and status method reads it.
     */
    private final ThreadPoolExecutor mExecutor;

    public PhenixScheduler() {
        int maxRunning;
        int decodeRunning;
        int highNetHeartbeat;
        int lowNetHeartbeat;
        int networkTimeout;
        // Example: a score of 50 falls in the third tier, giving 5 running, 3 decoding, 4 fast and
        // 2 slow.
        int deviceScore = YoukuDeviceInfoClient.getDeviceScore();
        // Concurrency limits are tiered by device score
        if (deviceScore <= 0) {
            // A score of zero or below gets the 61–75 tier's limits, except 2 instead of 3 for the
            // slow-network value.
            maxRunning = 6;
            decodeRunning = 3;
            highNetHeartbeat = 5;
            lowNetHeartbeat = 2;
        } else if (deviceScore <= 40) {
            maxRunning = 4;
            decodeRunning = 2;
            highNetHeartbeat = 3;
            lowNetHeartbeat = 2;
        } else if (deviceScore <= 60) {
            maxRunning = 5;
            decodeRunning = 3;
            highNetHeartbeat = 4;
            lowNetHeartbeat = 2;
        } else if (deviceScore <= 75) {
            maxRunning = 6;
            decodeRunning = 3;
            highNetHeartbeat = 5;
            lowNetHeartbeat = 3;
        } else if (deviceScore <= 90) {
            maxRunning = 7;
            decodeRunning = 3;
            highNetHeartbeat = 6;
            lowNetHeartbeat = 3;
        } else {
            maxRunning = 8;
            decodeRunning = 4;
            highNetHeartbeat = 6;
            lowNetHeartbeat = 3;
        }
        networkTimeout = 25000;
        // The format string is only built when debug logging is on.
        if (Logger.DEBUG) {
            Logger.d(PhenixUtil.TAG, String.format("setup max running=%d, decode=%d, fast network=%d, slow network=%d, network expired=%d, score=%d",
                    maxRunning, decodeRunning, highNetHeartbeat, lowNetHeartbeat, networkTimeout, deviceScore));
        }
        // Values go to the builder in the order the debug line prints them; the timeout is the
        // same for every tier.
        b_2.a().schedulerBuilder().a(maxRunning).b(decodeRunning).c(highNetHeartbeat).d(lowNetHeartbeat).e(networkTimeout);

        // Core size 3 never exceeds maxRunning (at least 4), which ThreadPoolExecutor requires.
        // Threads above the core size stop after 8 seconds idle.
        mExecutor = new NamedThreadPoolExecutor("Phenix", 3, maxRunning, 8, TimeUnit.SECONDS, new CentralSchedulerQueue(this, 5, 1500));
    }

    @Override
    public boolean isNotFull() {
        // Compares the current thread count with maxRunning, so a pool of 5 threads with a maximum
        // of 6 reports true.
        return mExecutor.getPoolSize() < mExecutor.getMaximumPoolSize();
    }

    @Override
    public String getStatus() {
        return "OneScheduler4Phenix[queue=" + getQueueSize() + ",active=" + mExecutor
                .getActiveCount() + ",pool=" + mExecutor.getPoolSize() + ",largest=" + mExecutor
                .getLargestPoolSize() + ",tasks=" + mExecutor.getTaskCount() + ",completes=" + mExecutor.getCompletedTaskCount() + "]";
    }

    @Override
    public void schedule(e_2 task) {
        // Below three threads the executor starts a new thread; otherwise the task is offered to
        // the queue, and a thread up to maxRunning is added only if the offer fails.
        mExecutor.execute(task);
    }

    @Override
    public boolean isScheduleMainThread() {
        // Always false, because tasks run on pool threads.
        return false;
    }

    @Override
    public int getQueueSize() {
        // Counts only waiting tasks, not those already running.
        return mExecutor.getQueue().size();
    }
}
