package com.youku.playerservice.statistics.proxy;

import com.youku.middlewareservice.provider.youku.analytics.AnalyticsProviderProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The player service's way to the analytics: monitor points go to the VPM UtProxy, custom events
 * to the analytics provider.
 */
public class UtProxy {
    /** The custom events of the player carry this event id. */
    private static final int CUSTOM_EVENT_ID = 19999;

    private static final UtProxy INSTANCE = new UtProxy();

    public static UtProxy getInstance() {
        return INSTANCE;
    }

    private UtProxy() {
    }

    public void register(String module, String monitorPoint, Set<String> measures, Set<String> dimensions) {
        com.youku.vpm.proxy.UtProxy.getInstance().register(module, monitorPoint, dimensions, measures);
    }

    public void commit(String module, String monitorPoint, Map<String, String> dimensions, Map<String, Double> measures) {
        com.youku.vpm.proxy.UtProxy.getInstance().commit(module, monitorPoint, dimensions, measures);
    }

    /** A non-empty spm is sent with the args under "spm"; the duration goes as the third arg. */
    public void sendCustomEvent(String pageName, String spm, String arg1, String arg2, long duration,
                                Map<String, String> args) {
        Map<String, String> properties = args != null ? new HashMap<>(args) : new HashMap<>();
        if (spm != null && !spm.isEmpty()) {
            properties.put("spm", spm);
        }
        AnalyticsProviderProxy.utCustomEvent(pageName, CUSTOM_EVENT_ID, arg1, arg2, String.valueOf(duration), properties);
    }
}
