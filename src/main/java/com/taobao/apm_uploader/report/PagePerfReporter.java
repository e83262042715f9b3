/*
 * Static helpers that send page performance and business error reports. Each performance report
 * creates a fresh adapter of the pageLoad type, starts it, marks one stage at the current uptime,
 * attaches string properties and ends it, so calls share no state. Numeric and boolean arguments
 * are turned into text before they are attached. Business errors are filled into an error module
 * and passed to the shared error reporter with the calling thread recorded.
 */
package com.taobao.apm_uploader.report;

import android.content.Context;
import android.os.SystemClock;

import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.taobao.monitor.performance.ApmAdapterFactory;
import com.taobao.monitor.performance.IWXApmAdapter;

public class PagePerfReporter {
    /**
     * Adapter type and start name shared by both performance reports; only the stage and property
     * keys below tell the two reports apart.
     */
    static String PAGE_LOAD_TYPE = "pageLoad";
    static String STAGE_TIMES_KEY = "flutter_pageTimeStages";
    static String PAGE_NAME_KEY = "flutter_pageName";
    static String FIRST_LOAD_KEY = "flutter_isFirstLoad";
    static String PAGE_COUNT_KEY = "flutter_pageCount";
    static String INTERACTION_TIME_KEY = "flutter_interactionTime";
    static String FIRST_FRAME_TIME_KEY = "flutter_firstFrameTime";

    /**
     * Keys used only by the scroll report; the keys above serve the page load report, except the
     * page name key, which both reports use.
     */
    static String SCROLL_STAGES_KEY = "flutter_scrollInfoStages";
    static String FPS_AVERAGE_KEY = "flutter_fpsAverage";
    static String SLOW_TIME_KEY = "flutter_slowTime";
    static String SCROLL_TIME_KEY = "flutter_scrollTime";

    public static void reportScrollInfo(String pageName, String fpsAverage,int slowTime,int scrollTime) {
        IWXApmAdapter h = ApmAdapterFactory.getInstance().createApmAdapterByType(PAGE_LOAD_TYPE);
        h.onStart(PAGE_LOAD_TYPE);
        // The stage time is SystemClock uptime in milliseconds, which excludes deep sleep, taken
        // at the moment of this call.
        h.onStage(SCROLL_STAGES_KEY, SystemClock.uptimeMillis());
        h.addProperty(PAGE_NAME_KEY, pageName);
        h.addProperty(FPS_AVERAGE_KEY, fpsAverage);
        // Counts are sent as decimal text, so a slowTime of 120 becomes the property value "120".
        h.addProperty(SLOW_TIME_KEY, Integer.toString(slowTime));
        h.addProperty(SCROLL_TIME_KEY, Integer.toString(scrollTime));
        h.onEnd();
    }

    public static void reportPageLoad(String pageName, int pageCount, boolean isFirstLoad, int interactionTime, int firstFrameTime) {
    	IWXApmAdapter h = ApmAdapterFactory.getInstance().createApmAdapterByType(PAGE_LOAD_TYPE);

        h.onStart(PAGE_LOAD_TYPE);
        h.onStage(STAGE_TIMES_KEY, SystemClock.uptimeMillis());
        h.addProperty(PAGE_NAME_KEY, pageName);
        h.addProperty(FIRST_LOAD_KEY, Boolean.toString(isFirstLoad));
        h.addProperty(PAGE_COUNT_KEY, Integer.toString(pageCount));
        h.addProperty(INTERACTION_TIME_KEY, Integer.toString(interactionTime));
        h.addProperty(FIRST_FRAME_TIME_KEY, Integer.toString(firstFrameTime));
        h.onEnd();
    }

    public static void reportBizError(Context context, String exceptionCode, String exceptionArg1, String exceptionDetail, String businessType) {
        BizErrorModule biz = new BizErrorModule();
        biz.aggregationType = AggregationType.CONTENT;
        biz.businessType = businessType;
        biz.exceptionCode = exceptionCode;
        biz.exceptionArg1 = exceptionArg1;
        biz.exceptionDetail = exceptionDetail;
        biz.exceptionVersion = "1.0.0.0";
        // Records the caller's thread, so the report names whichever thread invoked this method.
        biz.thread = Thread.currentThread();
        BizErrorReporter.getInstance().send(context, biz);
    }

}
