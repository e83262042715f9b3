/*
 * Supplies configuration to the Weex host: single values come from the object returned by e_2.a(),
 * while mode checks answer false and group lookups return null unless ipChange handles them.
 */
package com.dalroria.android.weex.adapter;

import com.alibaba.aliweex.IConfigAdapter;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.e_2;

import java.util.Map;

public class ConfigAdapter implements IConfigAdapter {
    private static transient IpChange $ipChange;

    @Override
    public String getConfig(String group, String key, String defaultValue) {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this key, the call and its arguments go to ipChange
        // and its result is returned; the same gate opens each adapter method and each Runnable in
        // these files.
        if (AndroidInstantRuntime.support(ipChange, "24427")) {
            return (String) ipChange.ipc$dispatch("24427", new Object[]{this, group, key, defaultValue});
        }
        // The default value is passed through unchanged, so the value returned for an unknown key
        // is up to this delegate.
        return e_2.a().getConfig(group, key, defaultValue);
    }

    @Override
    public boolean checkMode(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24424")) {
            return ((Boolean) ipChange.ipc$dispatch("24424", new Object[]{this, name})).booleanValue();
        }
        return false;
    }

    @Override
    public Map<String, String> getConfigs(String group) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24430")) {
            return (Map) ipChange.ipc$dispatch("24430", new Object[]{this, group});
        }
        return null;
    }
}
