/*
 * Bridges IDataCommit callbacks to AnalyticsTracker, passing click and custom events through
 * unchanged.
 */
package com.youku.analytics.commit;

import com.youku.analytics.AnalyticsTracker;
import com.youku.android.ykgodviewtracker.track.IDataCommit;

import java.util.HashMap;
import java.util.Map;

/**
 * 只支持点击和自定义两种事件
 */
public class CommitAdapter implements IDataCommit {
    @Override
    public void commitClickEvent(String eventName, String page, Map<String, String> params) {
        // The cast means callers must pass a HashMap; any other Map implementation throws
        // ClassCastException here.
        AnalyticsTracker.utControlClick(eventName, page, (HashMap<String, String>) params);
    }

    @Override
    public void commitCustomEvent(String pageName, int type, String arg2, String arg3, String pageName2, Map<String, String> params) {
        // Unlike the click path, any Map implementation is passed on as is.
        AnalyticsTracker.utCustomEvent(pageName, type, arg2, arg3, pageName2, params);
    }
}
