// Stand-in for the task scheduler's task with successors (outside part of the scheduler, not served by any registry).
package com.alibaba.android.onescheduler.task;

import java.util.ArrayList;
import java.util.List;

/**
 * A task that submits its successors once it has run.
 */
public class InnerDepentTask extends InnerOneTask {
    private final List<InnerOneTask> successors;

    InnerDepentTask(TaskBuilder builder, List<InnerOneTask> successors) {
        super(builder);
        this.successors = new ArrayList<>(successors);
    }

    public void tryRunSuccessor() {
        if (getFutureTask().isCancelled()) {
            return;
        }
        for (InnerOneTask successor : successors) {
            successor.run();
        }
    }
}
