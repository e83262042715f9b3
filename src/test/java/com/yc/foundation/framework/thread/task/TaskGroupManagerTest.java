/*
 * Submits a task that reads its own thread priority to a group with highPriority set and to one
 * without. It then compares the two values, and destroys both groups whatever the outcome.
 */
package com.yc.foundation.framework.thread.task;

import static org.junit.Assert.assertTrue;

import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * A group marked high priority runs its tasks on workers of higher priority than a normal group's.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskGroupManagerTest {

    /**
     * Runs on the worker thread, so the value it returns is that worker's priority, not the test
     * thread's.
     */
    private static final Callable<Integer> WORKER_PRIORITY = new Callable<Integer>() {
        @Override
        public Integer call() {
            return Process.getThreadPriority(Process.myTid());
        }
    };

    @Test
    public void highPriorityGroupRunsAboveNormalGroup() throws Exception {
        // The instance initializer runs after the superclass constructor and before any executor
        // is requested, so the flag is set before the first worker exists.
        TaskGroupManager.ExecutorTaskGroupManager high = new TaskGroupManager.ExecutorTaskGroupManager("high", 1) {
            {
                highPriority = true;
            }
        };
        // Same construction without the flag, giving the normal baseline.
        TaskGroupManager.ExecutorTaskGroupManager normal = new TaskGroupManager.ExecutorTaskGroupManager("normal", 1) {
        };
        try {
            // The 10-second timeout makes a stuck worker fail the test instead of hanging it.
            int highNice = high.getExecutorService().submit(WORKER_PRIORITY).get(10, TimeUnit.SECONDS);
            int normalNice = normal.getExecutorService().submit(WORKER_PRIORITY).get(10, TimeUnit.SECONDS);

            // A lower niceness is a higher priority.
            assertTrue("high " + highNice + ", normal " + normalNice, highNice < normalNice);
        } finally {
            // Destroying in finally keeps both groups' workers from outliving the test.
            high.destroy();
            normal.destroy();
        }
    }
}
