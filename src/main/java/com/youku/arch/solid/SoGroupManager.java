package com.youku.arch.solid;

import com.youku.arch.solid.lifecycle.LifecycleInfo;
import com.youku.arch.solid.lifecycle.OnSoGroupStatusChangeListener;

/**
 * Status of so groups by group; the work is Solid's.
 */
public class SoGroupManager {

    public static Status getSoGroupStatus(LifecycleInfo group) {
        return Solid.getStatus(group);
    }

    public static void registerStatusListener(LifecycleInfo group, OnSoGroupStatusChangeListener listener) {
        Solid.addStatusListener(group, listener);
    }
}
