package com.alimm.xadsdk.base.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;
import java.util.Map;

/**
 * Per-bid data kept by the client: the monitors by event name.
 */
public class AdItem implements BaseInfo {
    @JSONField(name = "monitor")
    private Map<String, List<MonitorInfo>> mMonitorInfo;

    public Map<String, List<MonitorInfo>> getMonitorInfo() {
        return mMonitorInfo;
    }

    public void setMonitorInfo(Map<String, List<MonitorInfo>> monitorInfo) {
        mMonitorInfo = monitorInfo;
    }
}
