/*
 * Orders queued PriorityFutureTasks for a priority queue, where the element that compares lowest
 * runs first. The request priority decides first, and a task without one goes ahead of any task
 * that has one. Ties fall back to the plain priority and then to the insertion sequence.
 */
package com.alibaba.android.onescheduler.threadpool;

import androidx.annotation.NonNull;

import com.alibaba.android.onescheduler.Priority;

import java.util.Comparator;

public class PriorityComparator implements Comparator {
    @Override
    public int compare(Object first, Object second) {
        return compareRunnables((Runnable) first, (Runnable) second);
    }

    public int compareRunnables(Runnable r1, Runnable r2) {
        // Any other Runnable in the queue makes every comparison throw, so only PriorityFutureTask
        // may be submitted.
        if (!(r1 instanceof PriorityFutureTask) || !(r2 instanceof PriorityFutureTask)) {
            throw new RuntimeException("Runnable is not CustomFutureTask");
        }

        PriorityFutureTask futureTask1 = (PriorityFutureTask) r1;
        Priority requestPriority1 = futureTask1.getRequestPriority();
        PriorityFutureTask futureTask2 = (PriorityFutureTask) r2;
        Priority requestPriority2 = futureTask2.getRequestPriority();

        if (requestPriority1 == null && requestPriority2 == null) {
            return comparePriorityThenSequence(futureTask1, futureTask2);
        }
        if (requestPriority1 == null) {
            return -1;
        }
        if (requestPriority2 == null) {
            return 1;
        }

        // Negating compareTo reverses the natural order of Priority, so the greater Priority sorts
        // first.
        int priorityResult = requestPriority1.compareTo(requestPriority2) * -1;
        if (priorityResult == 0) {
            return comparePriorityThenSequence(futureTask1, futureTask2);
        }
        return priorityResult;
    }

    private int comparePriorityThenSequence(@NonNull PriorityFutureTask priorityFutureTask1, @NonNull PriorityFutureTask priorityFutureTask2) {

        Priority priority1 = priorityFutureTask1.getPriority();
        Priority priority2 = priorityFutureTask2.getPriority();
        long sequence1 = priorityFutureTask1.getPrioritySequence();
        long sequence2 = priorityFutureTask2.getPrioritySequence();

        // This block is skipped when neither task has a priority, which leaves the sequence alone
        // to decide.
        if (priority1 != null || priority2 != null) {
            if (priority1 == null) {
                return -1;
            }
            if (priority2 == null) {
                return 1;
            }
            int priorityResult = priority1.compareTo(priority2) * -1;
            if (priorityResult != 0) {
                return priorityResult;
            }
        }
        // The smaller sequence goes first: sequences 3 and 7 give -4, so the task numbered 3 runs
        // first.
        return (int) (sequence1 - sequence2);
    }
}
