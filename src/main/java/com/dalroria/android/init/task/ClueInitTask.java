/*
 * Starts the clue component by building a ClueBuilder on the application and giving it an
 * IAsyncExecutor that forwards work to TaskManager. Immediate and delayed runnables both run under
 * the name and group "Clue", with NORMAL type and IMMEDIATE priority. init() is called on what
 * setAsyncExecutor returns, after the executor is attached.
 */
package com.dalroria.android.init.task;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.AppInfo2;
import com.youku.middlewareservice.provider.task.DelayType;
import com.youku.middlewareservice.provider.task.Priority;
import com.youku.middlewareservice.provider.task.TaskType;
import com.youku.phone.clue.IAsyncExecutor;
import com.dalroria.android.init.base.BaseTask;

public class ClueInitTask extends BaseTask {
    private static transient IpChange $ipChange;

    public ClueInitTask(String name) {
        super(name);
    }

    @Override
    public void run() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25020")) {
            ipChange.ipc$dispatch("25020", new Object[]{this});
            return;
        }
        Application application = AppInfo2.getApplication();
        new com.youku.phone.clue.ClueBuilder(application).setAsyncExecutor(new IAsyncExecutor() {
            private static transient IpChange $ipChange;

            @Override // com.youku.phone.clue.IAsyncExecutor
            public void execute(Runnable runnable) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "24692")) {
                    ipChange.ipc$dispatch("24692", new Object[]{this, runnable});
                    return;
                }
                // The runnable is handed to TaskManager rather than run on the calling thread.
                com.youku.middlewareservice.provider.task.TaskManager.runTask("Clue",
                        "Clue",
                        TaskType.NORMAL, Priority.IMMEDIATE, runnable);
            }

            @Override // com.youku.phone.clue.IAsyncExecutor
            public void executeDelay(Runnable runnable, long delay) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "24694")) {
                    ipChange.ipc$dispatch("24694", new Object[]{this, runnable, delay});
                    return;
                }
                // The same delay fills both delay arguments, with DelayType.ONE; for example,
                // executeDelay(r, 500) passes 500 and 500.
                com.youku.middlewareservice.provider.task.TaskManager.runDelayedTask("Clue",
                        "Clue", delay, delay,
                        DelayType.ONE, TaskType.NORMAL, Priority.IMMEDIATE, runnable);
            }
        }).init();
    }
}
