/*
 * Startup task that fetches home data from the network only when HomeBootGuard reports a normal
 * boot. Otherwise it logs an error and skips the fetch.
 */
package com.dalroria.android.init.task;

import android.util.Log;

import com.dalroria.android.home.load.HomeDataLoader;
import com.dalroria.android.init.HomeBootGuard;
import com.dalroria.android.init.base.BaseTask;

public class HomeDataLoaderTask extends BaseTask {

    public HomeDataLoaderTask(String tag, int priority, boolean transactionThread, boolean delayTask) {
        super(tag, priority, transactionThread, delayTask);
    }

    @Override
    public void run() {
        HomeDataLoader loader = new HomeDataLoader();

        if (HomeBootGuard.isNormalBoot()) {
            loader.fetchHomeData();
        } else {
            Log.e("HomeDataLoader", "!HomeSafe.isNormalBoot()");
        }
    }
}
