/*
 * Holds the network adapter for ad requests; setNetAdapter logs the value and returns this, so
 * configuration calls can be chained.
 */
package com.youku.oneadsdk.request;

import com.youku.oneadsdk.base.net.INetAdapter;
import com.youku.oneadsdk.utils.OneAdLogger;

public class AdRequestConfig {
    private INetAdapter netAdapter;

    public AdRequestConfig setNetAdapter(INetAdapter netAdapter) {
        OneAdLogger.d("AdRequestConfig", "setNetAdapter: netAdapter = " + netAdapter);
        this.netAdapter = netAdapter;
        return this;
    }
}
