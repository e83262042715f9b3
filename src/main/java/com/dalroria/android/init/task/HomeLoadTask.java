/*
 * Startup task whose run() creates a HomeLocalDataLoader and calls load once. Scheduling is left
 * to the BaseTask constructor arguments.
 */
package com.dalroria.android.init.task;

import com.dalroria.android.home.load.HomeLocalDataLoader;
import com.dalroria.android.init.base.BaseTask;

public class HomeLoadTask extends BaseTask {

    public HomeLoadTask(String tag, int priority, boolean transactionThread, boolean delayTask) {
        super(tag, priority, transactionThread, delayTask);
    }

    @Override
    public void run() {
        new HomeLocalDataLoader().load();
    }
}
