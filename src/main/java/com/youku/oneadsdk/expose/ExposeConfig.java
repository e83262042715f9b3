/*
 * Holds expose settings: a network adapter, an event id and an enabled flag.
 */
package com.youku.oneadsdk.expose;

import com.youku.oneadsdk.base.net.INetAdapter;
import com.youku.oneadsdk.utils.OneAdLogger;

/**
 * Expose config
 */
public class ExposeConfig {

    private INetAdapter netAdapter;
    private int mEventId = 2201;
    private boolean enabled = true;

    public ExposeConfig setNetAdapter(INetAdapter adapter) {
        // The adapter is logged only when debug logging is on; setNetAdapter returns this so calls
        // can be chained.
        if (OneAdLogger.DEBUG) {
            OneAdLogger.debug("ExposeConfig", "setNetAdapter: netAdapter = " + adapter);
        }
        this.netAdapter = adapter;
        return this;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
