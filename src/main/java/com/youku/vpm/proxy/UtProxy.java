/*
 * Forwards monitor registration and commits to one optional listener held by a lazily created
 * singleton. While that listener is null, both calls are dropped.
 */
package com.youku.vpm.proxy;

import java.util.Map;
import java.util.Set;

public class UtProxy {

    public static UtProxy getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public interface UtProxyListener {
        void commit(String module, String monitorPoint, Map<String, String> dimensions, Map<String, Double> measures);
        void register(String module, String monitorPoint, Set<String> dimensions, Set<String> measures);
    }

    private UtProxyListener listener;

    public void register(String module, String monitorPoint, Set<String> dimensions, Set<String> measures) {
        // Reading the field once into a local means the null check and the call use the same
        // reference.
        UtProxyListener listener = this.listener;
        if (listener != null) {
            listener.register(module, monitorPoint, dimensions, measures);
        }
    }

    public void commit(String module, String monitorPoint, Map<String, String> dimensions, Map<String, Double> measures) {
        UtProxyListener listener = this.listener;
        if (listener != null) {
            listener.commit(module, monitorPoint, dimensions, measures);
        }
    }

    /**
     * The holder class is initialised on the first getInstance call, which creates the single
     * instance lazily.
     */
    private static class InstanceHolder {
        private static final UtProxy INSTANCE = new UtProxy();
    }

    private UtProxy() {}
}
