package com.youku.oneadsdk;

import com.youku.oneadsdk.base.monitor.IAdMonitorAdapter;

/**
 * Settings the app gives the one-ad sdk: the monitor that receives its logs and points.
 */
public class OneAdSdkConfig {
    private IAdMonitorAdapter mAdMonitorAdapter;

    public IAdMonitorAdapter getAdMonitorAdapter() {
        return mAdMonitorAdapter;
    }

    public OneAdSdkConfig setAdMonitorAdapter(IAdMonitorAdapter adMonitorAdapter) {
        mAdMonitorAdapter = adMonitorAdapter;
        return this;
    }
}
