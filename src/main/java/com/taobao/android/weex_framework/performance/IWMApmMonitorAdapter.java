package com.taobao.android.weex_framework.performance;

import java.util.Map;

/**
 * Receives one page's performance record: start, stages with their times, properties, business
 * statistics, end.
 */
public interface IWMApmMonitorAdapter {
    void onStart(String instanceId);

    String parseReportUrl(String pageName);

    void addProperty(String key, Object value);

    void onStage(String stage, long time);

    void addBiz(String bizId, Map<String, Object> dimensions);

    void onEnd();
}
