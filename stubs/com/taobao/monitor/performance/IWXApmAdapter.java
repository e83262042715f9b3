// Stand-in for the APM performance monitor SDK (outside code, not served by any registry).
package com.taobao.monitor.performance;

/** Records one measured flow: start, stages, properties, end. */
public interface IWXApmAdapter {
    void onStart(String type);

    void onStage(String name, long timestamp);

    void addProperty(String key, String value);

    void onEnd();
}
