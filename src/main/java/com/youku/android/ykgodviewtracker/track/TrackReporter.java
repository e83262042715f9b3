package com.youku.android.ykgodviewtracker.track;

import android.view.View;

import com.alibaba.mtl.appmonitor.AppMonitor;

/**
 * Reports a tracking problem found on a view (e.g. a clickable view without tracker data) as an
 * AppMonitor alarm of the view tracker, with the view path as the argument.
 */
public class TrackReporter {

    public static void report(View view, String path, String errorCode, String errorMsg) {
        String viewName = view == null ? "" : view.getClass().getName();
        AppMonitor.Alarm.commitFail("youku_analytics", "YKGodViewTracker.click.monitor", path, errorCode, errorMsg + " view:" + viewName);
    }
}
