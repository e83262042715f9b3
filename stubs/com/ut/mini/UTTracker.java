// Stand-in for the analytics SDK's tracker (outside code, not served by any registry): events and page
// changes are written to the log and kept for the page queries; nothing is sent.
package com.ut.mini;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.ut.mini.module.plugin.UTPluginMgr;

import java.util.HashMap;
import java.util.Map;

public class UTTracker {

    private static final String TAG = "UTTracker";

    private final Map<String, String> globalProperties = new HashMap<String, String>();

    public synchronized void send(Map<String, String> event) {
        if (event == null) {
            return;
        }
        Map<String, String> e = new HashMap<String, String>(globalProperties);
        e.putAll(event);
        int eventId;
        try {
            eventId = Integer.parseInt(e.get(UTHitBuilders.FIELD_EVENT_ID));
        } catch (NumberFormatException ex) {
            eventId = 0;
        }
        String page = e.get(UTHitBuilders.FIELD_PAGE);
        if (page == null) {
            page = UTPageHitHelper.getInstance().getCurrentPageName();
        }
        UTPluginMgr.getInstance().dispatch(e, page, eventId, e.get(UTHitBuilders.FIELD_ARG1),
                e.get(UTHitBuilders.FIELD_ARG2), e.get(UTHitBuilders.FIELD_ARG3));
        Log.i(TAG, "event " + e);
    }

    public synchronized void setGlobalProperty(String key, String value) {
        if (key != null) {
            if (value == null) {
                globalProperties.remove(key);
            } else {
                globalProperties.put(key, value);
            }
        }
    }

    public void pageAppear(Object page) {
        UTPageHitHelper.getInstance().pageAppear(page, null);
    }

    public void pageAppear(Object page, String pageName) {
        UTPageHitHelper.getInstance().pageAppear(page, pageName);
    }

    public void pageAppearDonotSkip(Object page) {
        UTPageHitHelper.getInstance().pageAppear(page, null);
    }

    public void pageAppearDonotSkip(Object page, String pageName) {
        UTPageHitHelper.getInstance().pageAppear(page, pageName);
    }

    public void pageDisAppear(Object page) {
        UTPageHitHelper.getInstance().pageDisAppear(page);
    }

    /** Same as {@link #pageDisAppear(Object)}. */
    public void ci(Object page) {
        pageDisAppear(page);
    }

    public void skipPage(Object page) {
        UTPageHitHelper.getInstance().skipPage(page);
    }

    public void skipNextPageBack() {
        Log.d(TAG, "skipNextPageBack");
    }

    public void updatePageName(Object page, String pageName) {
        UTPageHitHelper.getInstance().updatePageName(page, pageName);
    }

    public void updatePageProperties(Object page, Map<String, String> properties) {
        UTPageHitHelper.getInstance().updatePageProperties(page, properties);
    }

    public void updateNextPageProperties(Map<String, String> properties) {
        UTPageHitHelper.getInstance().updateNextPageProperties(properties);
    }

    public Map<String, String> getPageProperties(Object page) {
        return UTPageHitHelper.getInstance().getPageProperties(page);
    }

    public String getPageSpmUrl(Activity activity) {
        return UTPageHitHelper.getInstance().getPageProperty(activity, "spm-url");
    }

    public String getPageSpmPre(Activity activity) {
        return UTPageHitHelper.getInstance().getPageProperty(activity, "spm-pre");
    }

    public String getPageScmPre(Activity activity) {
        return UTPageHitHelper.getInstance().getPageProperty(activity, "scm-pre");
    }

    /**
     * Only logged, so no view is tagged or watched; the exposure refresh and commit calls below
     * likewise just log, where the SDK records exposure events for tagged views.
     */
    public void setExposureTag(View view, String block, String viewId, Map<String, String> args) {
        Log.d(TAG, "setExposureTag " + block + " " + viewId + " " + args);
    }

    public void setCommitImmediatelyExposureBlock(String block) {
        Log.d(TAG, "setCommitImmediatelyExposureBlock " + block);
    }

    public void refreshExposureData() {
        Log.d(TAG, "refreshExposureData");
    }

    public void refreshExposureData(String block) {
        Log.d(TAG, "refreshExposureData " + block);
    }

    public void refreshExposureDataByViewId(String block, String viewId) {
        Log.d(TAG, "refreshExposureDataByViewId " + block + " " + viewId);
    }

    public void commitExposureData() {
        Log.d(TAG, "commitExposureData");
    }
}
