/*
 * Startup task that records its start time, reports any saved home preload record and logs the
 * start, then runs the base task's run.
 */
package com.dalroria.android.init.task;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.player.util.ChildPlayerUtil;
import com.dalroria.android.init.base.BaseTask;

public class UpsHomePreloadTask extends BaseTask {
    private static transient IpChange $ipChange;

    /**
     * Set at the start of run and not read anywhere else in this class.
     */
    private long startTime;

    public UpsHomePreloadTask(String name, int priority, boolean runOnMainThread, boolean financeTask) {
        super(name, priority, runOnMainThread, financeTask);
    }

    @Override
    public void run() {
        if (AndroidInstantRuntime.support($ipChange, "25057")) {
            $ipChange.ipc$dispatch("25057", new Object[]{UpsHomePreloadTask.this});
            return;
        }
        startTime = System.currentTimeMillis();
        HomePreloadRecord.getInstance().reportSavedRecord();
        ChildPlayerUtil.logQuickPlay("UpsHomePreloadTask", " start");
        // The base run executes last, after the saved record has been reported.
        super.run();
    }
}
