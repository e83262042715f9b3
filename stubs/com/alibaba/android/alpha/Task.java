// Stand-in for the Alpha startup task framework (outside code, not served by any registry).
package com.alibaba.android.alpha;

import android.os.Handler;
import android.os.Looper;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** One start-up job; run() does the work. It runs on the main thread when runOnMainThread is set. */
public abstract class Task {
    /** Told when a task has finished. */
    public interface OnTaskFinishListener {
        void onTaskFinish(String taskName);
    }

    private final String name;
    private final int threadPriority;
    private final boolean runOnMainThread;
    private final int executePriority;
    private final List<OnTaskFinishListener> finishListeners = new CopyOnWriteArrayList<>();
    private volatile boolean finished;

    public Task(String name) {
        this(name, 0, false, 0);
    }

    public Task(String name, int threadPriority, boolean runOnMainThread, int executePriority) {
        this.name = name;
        this.threadPriority = threadPriority;
        this.runOnMainThread = runOnMainThread;
        this.executePriority = executePriority;
    }

    public abstract void run();

    public String getName() {
        return name;
    }

    public boolean isRunOnMainThread() {
        return runOnMainThread;
    }

    public int getExecutePriority() {
        return executePriority;
    }

    public boolean isFinished() {
        return finished;
    }

    public void a(OnTaskFinishListener listener) {
        if (listener != null) {
            finishListeners.add(listener);
        }
    }

    /** Runs the task on its thread, then tells the listeners. */
    void execute(final Runnable after) {
        Runnable body = new Runnable() {
            @Override
            public void run() {
                try {
                    Task.this.run();
                } catch (RuntimeException e) {
                    android.util.Log.e("Alpha", "task " + name + " failed", e);
                }
                finish();
                if (after != null) {
                    after.run();
                }
            }
        };
        if (runOnMainThread && Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(body);
        } else if (runOnMainThread) {
            body.run();
        } else {
            a_2.executor().execute(body);
        }
    }

    void finish() {
        finished = true;
        for (OnTaskFinishListener l : finishListeners) {
            l.onTaskFinish(name);
        }
    }
}
