/*
 * Static forwarding layer over Solid: each method hands its LifecycleInfo (and listener) straight
 * to the matching Solid call and returns Solid's result unchanged.
 */
package com.youku.arch.solid;

import com.youku.arch.solid.lifecycle.LifecycleInfo;
import com.youku.arch.solid.lifecycle.OnSoGroupStatusChangeListener;
import com.youku.arch.solid.lifecycle.SolidResponse;

/**
 * The static entry older callers use; the work is Solid's.
 */
public class SolidManager {

    public static void requestSoGroup(LifecycleInfo info, OnSoGroupStatusChangeListener listener) {
        Solid.addStatusListener(info, listener);
    }

    public static SolidResponse getSoInfo(LifecycleInfo info) {
        return Solid.getSoInfo(info);
    }

    public static Status getStatus(LifecycleInfo info) {
        return Solid.getStatus(info);
    }
}
