/*
 * Singleton IChildOrangeConfig implementation that answers getFeedUrl by delegating to the static
 * OrangeConfig.getFeedUrl, so it keeps no state of its own. Both methods route through $ipChange
 * when their key is supported.
 */
package com.dalroria.android.orange;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.business.service.IChildOrangeConfig;
import com.dalroria.android.config.OrangeConfig;

public class ChildOrangeConfig implements IChildOrangeConfig {
    private static transient IpChange $ipChange;

    /**
     * Holder idiom: the instance is created on first access to Holder, and JVM class
     * initialization runs that creation once, even with several threads.
     */
    private static final class Holder {
        private static final ChildOrangeConfig instance = new ChildOrangeConfig();
    }

    public static ChildOrangeConfig getInstance() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "20748") ? (ChildOrangeConfig) ipChange.ipc$dispatch("20748", new Object[0]) : Holder.instance;
    }

    @Override
    public String getFeedUrl() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "20745") ? (String) ipChange.ipc$dispatch("20745", new Object[]{this}) : OrangeConfig.getFeedUrl();
    }
}
