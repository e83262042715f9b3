package com.alibaba.android.onescheduler.event;

import java.util.concurrent.FutureTask;

/**
 * Told when a task's future has run, before the trackers are.
 */
public interface OnTaskFinishedListener {
    void onFinished(FutureTask futureTask);
}
