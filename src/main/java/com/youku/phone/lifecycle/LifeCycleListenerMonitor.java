/*
 * Holds the labels of one lifecycle call (page name, class name, method name, tag) along with a
 * start time, and logs them when report runs. The setters fill the labels, and reset restarts the
 * clock. report does nothing unless LifeCycleManager.upload equals "1", and it writes a log line
 * only when LogUtils2.DEBUG is set.
 */
package com.youku.phone.lifecycle;

import com.draralor.utils.LogUtils2;

/**
 * 统计Activity生命周期的耗时。<br>
 */
final class LifeCycleListenerMonitor {

    private String pageName = "";
    private String method = "";
    private String className = "";
    private String tag = "";
    private int costTime = -1;
    private long startTime = System.currentTimeMillis();

    void setPageName(String pageName) {
        this.pageName = pageName;
    }

    void setMethod(METHOD method) {
        // Stores the enum constant's name, so METHOD.onPause becomes "onPause"; a null argument
        // throws NullPointerException.
        this.method = method.name();
    }

    void setClassName(String className) {
        this.className = className;
    }

    void setTag(String tag) {
        this.tag = tag;
    }

    void reset() {
        costTime = -1;
        this.startTime = System.currentTimeMillis();
    }

    void report() {
        // Because the literal comes first in the comparison, a null upload value makes the method
        // return instead of throwing.
        if (!"1".equals(LifeCycleManager.upload)) {
            return;
        }

        calculateCost();

        if (LogUtils2.DEBUG) {
            LogUtils2.d("LifeCycleMonitor", pageName + ", " + className + "." + method + ", 耗时: " + costTime + "ms");
        }
    }

    void calculateCost() {
    }

    enum METHOD {
        onActivityCreated,
        onActivityStarted,
        onActivityResumed,
        onActivityPaused,
        onActivityStopped,
        onActivitySaveInstanceState,
        onActivityDestroyed,

        onCreate,
        onStart,
        onResume,
        onPause,
        onStop,
        onSaveInstanceState,
        onDestroy,

        onHomeCreate,
        onHomeResume,
        onHomePause,
        onHomeDestroy
    }
}
