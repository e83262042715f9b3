/*
 * Hands out one process-wide EventBus, created with the singleton and kept for its lifetime;
 * getInstance and getEventBus each defer to an installed IpChange when the runtime supports their
 * key.
 */
package com.yc.sdk.base;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.kubus.EventBus;

public class EventBusManager {
    private static transient IpChange $ipChange;

    private EventBus eventBus = new EventBus();

    public static EventBusManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"367")){
            return (EventBusManager) ipChange.ipc$dispatch("367",new Object[0]);
        }
        return SingletonHolder.instance;
    }

    private EventBusManager() {
    }

    /**
     * The JVM initializes this holder on its first use in getInstance, giving lazy, single
     * creation without locks.
     */
    private static final class SingletonHolder {
        private static final EventBusManager instance = new EventBusManager();
    }

    public EventBus getEventBus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"366")){
            return (EventBus) ipChange.ipc$dispatch("366",new Object[]{ this });
        }
        return eventBus;
    }


}
