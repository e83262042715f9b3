// Stand-in for the Alpha startup task framework (outside code, not served by any registry).
package com.alibaba.android.alpha;

import android.os.SystemClock;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A project: tasks with the tasks they wait for. Each task starts once those it waits for (within
 * this project) have finished; the project finishes after its last task.
 */
public class g_2 extends Task {
    private final Map<String, Task> tasks;
    private final Map<String, Set<String>> waitsFor;
    private final OnProjectExecuteListener executeListener;
    private final OnGetMonitorRecordCallback monitorCallback;
    private final Map<String, Long> durations = new ConcurrentHashMap<>();
    private final Set<String> started = Collections.synchronizedSet(new LinkedHashSet<String>());
    private final Set<String> done = Collections.synchronizedSet(new LinkedHashSet<String>());
    private long startTime;

    g_2(String name, Map<String, Task> tasks, Map<String, Set<String>> waitsFor,
            OnProjectExecuteListener executeListener, OnGetMonitorRecordCallback monitorCallback) {
        super(name);
        this.tasks = tasks;
        this.waitsFor = waitsFor;
        this.executeListener = executeListener;
        this.monitorCallback = monitorCallback;
    }

    /** The project's task of this name, or null. */
    public Task a(String taskName) {
        return tasks.get(taskName);
    }

    /** Starts the tasks that wait for nothing; the rest follow as they become ready. */
    @Override
    public void run() {
        startTime = SystemClock.uptimeMillis();
        if (executeListener != null) {
            executeListener.onProjectStart();
        }
        if (tasks.isEmpty()) {
            projectDone();
            return;
        }
        startReady();
    }

    private void startReady() {
        List<Task> ready = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<String, Task> e : tasks.entrySet()) {
                String name = e.getKey();
                if (started.contains(name)) {
                    continue;
                }
                boolean ok = true;
                for (String dep : waitsFor.get(name)) {
                    if (tasks.containsKey(dep) && !done.contains(dep)) {
                        ok = false;
                        break;
                    }
                }
                if (ok) {
                    started.add(name);
                    ready.add(e.getValue());
                }
            }
        }
        for (final Task t : ready) {
            final long begin = SystemClock.uptimeMillis();
            t.execute(new Runnable() {
                @Override
                public void run() {
                    durations.put(t.getName(), SystemClock.uptimeMillis() - begin);
                    taskDone(t.getName());
                }
            });
        }
    }

    private void taskDone(String name) {
        if (executeListener != null) {
            executeListener.onTaskFinish(name);
        }
        boolean all;
        synchronized (this) {
            done.add(name);
            all = done.size() == tasks.size();
        }
        if (all) {
            projectDone();
        } else {
            startReady();
        }
    }

    private void projectDone() {
        if (monitorCallback != null) {
            monitorCallback.onGetTaskExecuteRecord(new HashMap<>(durations));
            monitorCallback.onGetProjectExecuteTime(SystemClock.uptimeMillis() - startTime);
        }
        if (executeListener != null) {
            executeListener.onProjectFinish();
        }
        finish();
    }

    /** Builds a project: b(name) adds a task, c(dep) / a(deps...) make the last added task wait. */
    public static class b_2 {
        private ITaskCreator creator;
        private String name = "AlphaProject";
        private OnProjectExecuteListener executeListener;
        private OnGetMonitorRecordCallback monitorCallback;
        private final Map<String, Task> tasks = new LinkedHashMap<>();
        private final Map<String, Set<String>> waitsFor = new HashMap<>();
        private String last;

        public b_2 a(ITaskCreator creator) {
            this.creator = creator;
            return this;
        }

        public b_2 a(String projectName) {
            this.name = projectName;
            return this;
        }

        public b_2 a(OnProjectExecuteListener listener) {
            this.executeListener = listener;
            return this;
        }

        public b_2 a(OnGetMonitorRecordCallback callback) {
            this.monitorCallback = callback;
            return this;
        }

        public b_2 b(String taskName) {
            Task t = creator == null ? null : creator.createTask(taskName);
            if (t == null) {
                android.util.Log.w("Alpha", "no task for " + taskName + "; skipped");
                last = null;
                return this;
            }
            tasks.put(taskName, t);
            if (!waitsFor.containsKey(taskName)) {
                waitsFor.put(taskName, new LinkedHashSet<String>());
            }
            last = taskName;
            return this;
        }

        public b_2 c(String dependency) {
            if (last != null) {
                waitsFor.get(last).add(dependency);
            }
            return this;
        }

        public b_2 a(String... dependencies) {
            for (String d : dependencies) {
                c(d);
            }
            return this;
        }

        public g_2 a() {
            return new g_2(name, new LinkedHashMap<>(tasks), new HashMap<>(waitsFor), executeListener, monitorCallback);
        }
    }
}
