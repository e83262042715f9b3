/*
 * Wraps a Runnable with a description and a priority so the idle executor's priority queue can
 * rank it; run reports the start and finish to IdleTaskMonitor around the wrapped work.
 */
package com.dalroria.android.init.idle;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class IdleTask implements Comparable, Runnable {

    @Override
    public int compareTo(@NonNull Object o) {
        return comparePriorityAndOrder((IdleTask) o);
    }

    /**
     * Set by YoukuIdleExecutor.execute when the task is queued; a smaller number means it was
     * added earlier.
     */
    int order = 0;

    protected IdlePriority priority = IdlePriority.MIDDLE;

    protected final String desc;

    public IdleTask(String desc) {
        this.desc = desc;
    }

    public void setPriority(IdlePriority priority) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "23878")) {
            ipChange$.ipc$dispatch("23878", new Object[]{this, priority});
            return;
        }
        this.priority = priority;
    }

    protected Runnable runnable;

    public void setRunnable(Runnable runnable) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "23883")) {
            ipChange$.ipc$dispatch("23883", new Object[]{this, runnable});
            return;
        }
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "23877")) {
            ipChange$.ipc$dispatch("23877", new Object[]{this});
            return;
        }
        // With no runnable, the task does nothing and is not recorded.
        if (runnable != null) {
            IdleTaskMonitor.onTaskStart();
            runnable.run();
            IdleTaskMonitor.recordTaskFinish(this);
        }
    }

    /**
     * A negative result means this task runs first. Example: HIGH added first against MIDDLE added
     * second gives (2000-2)-(3000-1) = -1001, so HIGH leads; two MIDDLE tasks added first and
     * second give -1, so they run in the order added; a LOW task added first (999) still runs
     * before a MIDDLE task added 1500th (500).
     */
    public final int comparePriorityAndOrder(@NonNull IdleTask next) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "23874")) {
            return (Integer) ipChange$.ipc$dispatch("23874", new Object[]{this, next});
        }
        //取反比较：优先级值减去添加顺序越大的任务越先执行
        return next.priority.value - next.order - (this.priority.value - this.order);
    }
    private static transient IpChange $ipChange;
}
