package com.taobao.android.weex_framework.listeners;

import java.util.Map;

/** Gets a page's first-screen report (coverage, interaction time, blank-screen share). */
public interface IWeexReportInfoListener {
    void reportInfo(Map<String, Object> data);
}
