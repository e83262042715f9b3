/*
 * A LinkedHashMap capped at the size ApsUtil.getCacheMaxSize() returns when the instance is
 * created: after each insertion, once the size exceeds the cap, the eldest entry is dropped, which
 * under the default insertion order is the first one inserted.
 */
package com.youku.playerservice.axp.cache;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.playerservice.axp.utils.ApsUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class LimitedLinkedHashMap extends LinkedHashMap {

    private static transient IpChange $ipChange;

    private int MAX_NUM = ApsUtil.getCacheMaxSize();

    @Override
    protected boolean removeEldestEntry(final Map.Entry eldest) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4808")) {
            return ((Boolean) ipChange.ipc$dispatch("4808", new Object[]{this, eldest})).booleanValue();
        }
        // For example, with a cap of 3, a fourth put makes the size 4, so the eldest entry is
        // removed.
        if (size() > MAX_NUM) {
            return true;
        }
        return false;
    }
}
