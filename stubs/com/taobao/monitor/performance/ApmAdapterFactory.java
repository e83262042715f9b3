// Stand-in for the APM performance monitor SDK (outside code, not served by any registry).
package com.taobao.monitor.performance;

import android.util.Log;
import java.util.LinkedHashMap;
import java.util.Map;

/** Makes flow recorders; a finished flow is written to the log (nothing is uploaded). */
public class ApmAdapterFactory {
    private static final ApmAdapterFactory INSTANCE = new ApmAdapterFactory();

    public static ApmAdapterFactory getInstance() {
        return INSTANCE;
    }

    public IWXApmAdapter createApmAdapterByType(final String type) {
        return new IWXApmAdapter() {
            private final Map<String, Object> record = new LinkedHashMap<>();

            @Override
            public void onStart(String t) {
                record.put("type", t);
            }

            @Override
            public void onStage(String name, long timestamp) {
                record.put(name, timestamp);
            }

            @Override
            public void addProperty(String key, String value) {
                record.put(key, value);
            }

            @Override
            public void onEnd() {
                Log.d("APM", type + " " + record);
            }
        };
    }
}
