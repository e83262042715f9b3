/*
 * Passes each monitor event, with its string and double argument maps, on to every listener held
 * in a synchronized list.
 */
package com.youku.playerservice.statistics.proxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class UtMonitorDispatcher {
    private List<VpmMonitorListener> listeners = Collections.synchronizedList(new ArrayList<VpmMonitorListener>());

    public void onEvent(String pageType, String pageName, Map<String, String> args, Map<String, Double> doubleArgs) {
        // Size is reread on each pass, and all listeners receive the same map objects.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onEvent(pageType, pageName, args, doubleArgs);
        }
    }

    public interface VpmMonitorListener {
        void onEvent(String pageType, String pageName, Map<String, String> args, Map<String, Double> doubleArgs);
    }
}
