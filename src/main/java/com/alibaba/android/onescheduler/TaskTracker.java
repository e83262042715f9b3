package com.alibaba.android.onescheduler;

/**
 * Told of each step of a task's life: started (submitted), scheduled on a pool, executing,
 * finished, or canceled.
 */
public interface TaskTracker {
    void onStart(OneCommonTask task);

    void onSchedule(OneCommonTask task);

    void onExecute(OneCommonTask task);

    void onFinished(OneCommonTask task);

    void onCanceled(OneCommonTask task);
}
