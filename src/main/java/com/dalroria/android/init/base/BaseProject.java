/*
 * Base for a named startup project. The constructor hands a task creator to a builder and lets the
 * subclass add its own settings through configureBuilder. It then attaches listeners that time the
 * project and forward each finished task name to AppInitializer. When the monitor callback
 * delivers per-task timings, they are copied into a sorted map. reportRecords later logs that map
 * and commits each entry to ChildAppMonitorManager with a stage number. If reporting happens
 * before the timing callback has run, nothing is sent.
 */
package com.dalroria.android.init.base;

import com.alibaba.android.alpha.ITaskCreator;
import com.alibaba.android.alpha.OnGetMonitorRecordCallback;
import com.alibaba.android.alpha.OnProjectExecuteListener;
import com.alibaba.android.alpha.Task;
import com.alibaba.android.alpha.g_2;
import com.yc.module.simplebase.appmonitor.ChildAppMonitorManager;
import com.dalroria.android.init.InitMonitor;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public abstract class BaseProject {

    public interface OnProjectFinishListenr {
        void onProjectFinish(String name);
    }

    private g_2 project;
    private long start;
    private long duration;
    private String name;
    private ConcurrentSkipListMap<String, Long> taskRecords;

    public g_2 getProject() {
        return project;
    }

    /**
     * The listener gets whatever task name the wrapped Task.OnTaskFinishListener receives, not
     * this project's own name.
     */
    public void addProjectFinishListener(final OnProjectFinishListenr listener) {
        project.a(new Task.OnTaskFinishListener() {
            @Override
            public void onTaskFinish(String fromTaskName) {
                listener.onProjectFinish(fromTaskName);
            }
        });
    }

    public BaseProject(String name, ITaskCreator taskCreator) {
        this.name = name;
        g_2.b_2 builder = new g_2.b_2().a(taskCreator);
        // This is called from the superclass constructor, before the subclass constructor body
        // runs, so overrides must not rely on subclass fields being set.
        configureBuilder(builder);
        builder.a(this.name);
        builder.a(new OnProjectExecuteListener() {
            @Override
            public void onProjectStart() {
                start = System.currentTimeMillis();
            }

            @Override
            public void onTaskFinish(String taskName) {
                AppInitializer.getInstance().onTaskFinish(taskName);
            }

            @Override
            public void onProjectFinish() {
                // Wall-clock milliseconds between the start and finish callbacks: a start at 1000
                // and a finish at 1350 give 350.
                duration = System.currentTimeMillis() - start;
                AppInitializer.getInstance().getInitTimer().record(name + "project finish.");
            }
        });
        builder.a(new OnGetMonitorRecordCallback() {
            @Override
            public void onGetTaskExecuteRecord(Map<String, Long> taskRecord) {
                // Each delivery replaces the map instead of merging into it. The skip-list map
                // keeps keys sorted, so task reports go out in task-name order.
                taskRecords = new ConcurrentSkipListMap<>();
                taskRecords.putAll(taskRecord);
            }

            @Override
            public void onGetProjectExecuteTime(long projectExecuteTime) {
                String monitorTime = BaseProject.this.name + String.format(" monitor time: %s", projectExecuteTime);
            }
        });
        // project is assigned last, so getProject and addProjectFinishListener only work once
        // construction has returned.
        project = builder.a();
    }

    protected abstract void configureBuilder(g_2.b_2 builder);

    public void logDuration() {
        InitMonitor.logDirect(name + "duration:" + duration + " " + String.format(" monitor result: %s",
                taskRecords));
    }

    public void reportRecords(int lastStage) {
        if (taskRecords == null || taskRecords.isEmpty()) {
            return;
        }
        // Logs the summary once, then commits every task timing with the same lastStage.
        logDuration();
        for (Map.Entry<String, Long> entry : taskRecords.entrySet()) {
            String taskName = entry.getKey();
            Long cost = entry.getValue();
            reportTaskTime(name, taskName, cost, lastStage);
        }

    }

    private void reportTaskTime(String projectName, String taskName, Long cost, int stage) {
        ChildAppMonitorManager.getInstance().commitBootTask(projectName, taskName, cost.longValue(), stage);
    }
}
