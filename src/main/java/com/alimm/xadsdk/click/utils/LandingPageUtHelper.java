/*
 * Collects millisecond timestamps of one landing page's life through its setters and sends them in
 * a single landing_page_destroy trace through the SDK's user tracker. AdSystemWebViewContainer
 * sets the page-finished time when its web view finishes a page; the other times are set by
 * whoever holds the helper.
 */
package com.alimm.xadsdk.click.utils;

import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.base.model.BidInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Times of a landing page's life (ms timestamps), traced when the page goes away.
 */
public class LandingPageUtHelper {
    /**
     * Each time stays 0 until its setter runs, and an unset time is traced as "0".
     */
    private long mUserClickTime;
    private long mContentViewTime;
    private long mResumeTime;
    private long mPageFinishedTime;
    private long mDestroyTime;

    public void setUserClickTime(long time) {
        mUserClickTime = time;
    }

    public void setContentViewTime(long time) {
        mContentViewTime = time;
    }

    public void setResumeTime(long time) {
        mResumeTime = time;
    }

    public void setPageFinishedTime(long time) {
        mPageFinishedTime = time;
    }

    public void setDestroyTime(long time) {
        mDestroyTime = time;
    }

    /**
     * Traces the page's times; type tells the kind of page ("2": half screen).
     */
    public void recordLandingPageDestroy(BidInfo bidInfo, String type) {
        Map<String, String> args = new HashMap<>(8);
        args.put("type", type);
        args.put("click_time", String.valueOf(mUserClickTime));
        args.put("content_view_time", String.valueOf(mContentViewTime));
        args.put("resume_time", String.valueOf(mResumeTime));
        args.put("page_finished_time", String.valueOf(mPageFinishedTime));
        args.put("destroy_time", String.valueOf(mDestroyTime));
        // With no bid, the trace's type and impression arguments are empty strings; the times go
        // out as decimal strings.
        AdSdkManager.getInstance().getUserTracker().traceDefaultCode("landing_page_destroy",
                bidInfo != null ? String.valueOf(bidInfo.getType()) : "",
                bidInfo != null ? bidInfo.getImpressionId() : "", args);
    }
}
