package com.alibaba.android.onescheduler.group;

import com.alibaba.android.onescheduler.IScheduler;
import com.alibaba.android.onescheduler.Priority;
import com.alibaba.android.onescheduler.TaskType;
import com.alibaba.android.onescheduler.task.InnerOneTask;
import com.google.common.util.concurrent.MoreExecutors;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A group of tasks: at most `concurrents` of its one-shot tasks are with the scheduler at a time
 * (10 unless set), the rest wait in order. SCHEDULER tasks are timers and go straight on. A paused
 * group holds its waiting tasks back; cancel drops the waiting tasks and cancels the running ones;
 * a destroyed group takes no more tasks.
 */
public class Group2 implements TaskGroup {
    private IScheduler scheduler;
    private Priority priority = Priority.NORMAL;
    private int concurrents = 10;
    private boolean paused;
    private boolean destroyed;
    private final ArrayDeque<InnerOneTask> waiting = new ArrayDeque<>();
    private final Set<InnerOneTask> running = new HashSet<>();

    public Group2(IScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public synchronized void setScheduler(IScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public synchronized void setPriority(Priority priority) {
        this.priority = priority;
    }

    public synchronized void setConcurrents(int concurrents) {
        this.concurrents = concurrents;
        drain();
    }

    /** Takes a submitted task; it is scheduled now or when a slot frees up. */
    public synchronized void add(final InnerOneTask task) {
        if (destroyed) {
            return;
        }
        task.getFutureTask().setRequestPriority(priority);
        if (task.getTaskType() == TaskType.SCHEDULER) {
            scheduler.schedule(task);
            return;
        }
        task.getFutureTask().addListener(new Runnable() {
            @Override
            public void run() {
                onFinished(task);
            }
        }, MoreExecutors.directExecutor());
        waiting.add(task);
        drain();
    }

    public synchronized void remove(InnerOneTask task) {
        waiting.remove(task);
    }

    private synchronized void onFinished(InnerOneTask task) {
        running.remove(task);
        drain();
    }

    private void drain() {
        while (!paused && !waiting.isEmpty() && running.size() < concurrents) {
            InnerOneTask next = waiting.poll();
            running.add(next);
            scheduler.schedule(next);
        }
    }

    @Override
    public synchronized void pause() {
        paused = true;
    }

    @Override
    public synchronized void resume() {
        paused = false;
        drain();
    }

    @Override
    public void cancel() {
        Set<InnerOneTask> toCancel;
        synchronized (this) {
            toCancel = new HashSet<>(running);
            toCancel.addAll(waiting);
            waiting.clear();
        }
        for (Iterator<InnerOneTask> it = toCancel.iterator(); it.hasNext(); ) {
            it.next().cancel(true);
        }
    }

    public void destroy() {
        synchronized (this) {
            destroyed = true;
        }
        cancel();
    }

    /** The group's state: priority, concurrency, paused, and its running and waiting counts. */
    public synchronized JSONObject dumpInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("priority", priority.name());
            info.put("concurrents", concurrents);
            info.put("paused", paused);
            info.put("running", running.size());
            info.put("waiting", waiting.size());
        } catch (JSONException e) {
            return null;
        }
        return info;
    }
}
