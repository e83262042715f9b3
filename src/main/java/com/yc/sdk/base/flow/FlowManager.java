/*
 * Process-wide registry of active flows by id, created lazily through a holder class. Flows add
 * themselves on start() and remove themselves on finish.
 */
package com.yc.sdk.base.flow;

import java.util.concurrent.ConcurrentHashMap;

public class FlowManager {

    public static FlowManager getInstance() {
        return FlowManager.SingletonHolder.INSTANCE;
    }

    private static final class SingletonHolder {
        private static final FlowManager INSTANCE = new FlowManager();
    }

    private ConcurrentHashMap<Integer, Flow> flowsById = new ConcurrentHashMap<>();

    public void register(Flow flow) {
        // A flow with the same id replaces the earlier entry.
        flowsById.put(flow.getId(), flow);
    }

    public void unregister(Flow flow) {
        flowsById.remove(flow.getId());
    }

    public Flow getFlow(int id) {
        // Returns null once the flow has finished or if it was never started.
        return flowsById.get(id);
    }
}
