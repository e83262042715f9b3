/*
 * Sends page performance data to a monitor adapter that the constructor gets from the generator
 * under the key "weex_page", and calls onStart with the instance id at once. If the generator is
 * null or returns no adapter, each reporting method returns without doing anything. setPageName
 * lets the adapter rewrite the name, replaces an empty result with a default, and reports it as
 * the "wxBizID" property. Stage, business info and end calls pass straight through to the adapter.
 */
package com.taobao.android.weex_framework.performance;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 页面性能埋点，转发给 APM 监控适配器
 */
public class PageApmTracker {

    public String pageName;
    /**
     * Concurrent maps let several threads write at once; they reject null keys and values.
     */
    public final Map<String, Object> extInfo;
    public final Map<String, Long> stageTimes;
    private String mInstanceId;
    private IWMApmMonitorAdapter apmAdapter;

    public PageApmTracker(String instanceId, IApmGenerator creator) {
        this.mInstanceId = instanceId;
        this.extInfo = new ConcurrentHashMap<>();
        this.stageTimes = new ConcurrentHashMap<>();
        if (creator == null) {
            return;
        }
        apmAdapter = creator.generateApmInstance("weex_page");
        if (apmAdapter != null) {
            apmAdapter.onStart(mInstanceId);
        }
    }

    public void setPageName(String pageName){
        this.pageName = apmAdapter != null ? apmAdapter.parseReportUrl(pageName) : pageName;
        // TextUtils.isEmpty is true for both null and "", so pageName, and the wxBizID property,
        // is never empty after this call.
        this.pageName = TextUtils.isEmpty(this.pageName) ? "emptyPageName" : this.pageName;

        addProperty("wxBizID", this.pageName);
    }

    public void addProperty(String key, String value) {
        if (apmAdapter == null) {
            return;
        }
        apmAdapter.addProperty(key, value);
    }

    public void recordStage(String key, long timeValue) {
        if (apmAdapter == null) {
            return;
        }

        apmAdapter.onStage(key,timeValue);
    }

    /**
     * 添加bizinfo
     */
    public void addBiz(String stat, Map<String, Object> dimensions) {
        if (apmAdapter == null) {
            return;
        }
        apmAdapter.addBiz(stat, dimensions);
    }

    /**
     * 结束，通知监控适配器
     */
    public void onEnd() {
        if (apmAdapter == null) {
            return;
        }
        apmAdapter.onEnd();
    }
}
