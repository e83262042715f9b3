/*
 * Both switches begin true and no code in the class sets them false, so the getters answer true
 * unless a runtime patch intercepts them.
 */
package com.dalroria.android.phenix;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfigListenerV1;

/**
 * Orange配置监听器，持有两个开关状态，配置更新时不做处理。
 */
public class SwitchConfigListener implements OrangeConfigListenerV1 {
    private static transient IpChange $ipChange;
    /********************************************************
                    switch相关
     *******************************************************/
    private boolean primaryEnabled = true;
    private boolean secondaryEnabled = true;

    /**
     * Field initializers run before this body, so each getter reads the initial true and the
     * assignment writes it back unchanged.
     */
    SwitchConfigListener() {
        primaryEnabled = isPrimaryEnabled();
        secondaryEnabled = isSecondaryEnabled();
    }

    private boolean isPrimaryEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15299")){
            return (Boolean) change.ipc$dispatch("15299",new Object[]{this});
        }
        return primaryEnabled;
    }

    private boolean isSecondaryEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15295")){
            return (Boolean) change.ipc$dispatch("15295", new Object[]{this});
        }
        return secondaryEnabled;
    }

    @Override
    public void onConfigUpdate(String namespace, boolean fromCache) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15311")){
            // No return follows the dispatch, but the rest of the body is empty, so patched and
            // unpatched calls both end here.
            change.ipc$dispatch("15311", new Object[]{this,namespace,fromCache});
        }
    }
}
