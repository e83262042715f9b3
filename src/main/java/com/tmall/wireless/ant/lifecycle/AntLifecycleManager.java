/*
 * Static entry points that hand out the AntImpl singleton, typed either as the lifecycle interface
 * or as the tracker interface.
 */
package com.tmall.wireless.ant.lifecycle;

import com.tmall.wireless.ant.internal.AntImpl;
import com.tmall.wireless.ant.tracker.AntTracker;

public class AntLifecycleManager {
    /**
     * 返回SDK的默认实现
     */
    public static AntLifecycle getLifecycle() {
        return AntImpl.getInstance();
    }

    /**
     * 返回对外提供的数据埋点接口
     */
    public static AntTracker getTracker() {
        return AntImpl.getInstance();
    }
}
