/*
 * Declares the analytics contract: custom and sampled custom events, page sessions and
 * appear/disappear marks, view tagging and exposure tracking, control clicks, app-start page
 * timing, and the spm/scm values of an activity's default tracker page.
 */
package com.youku.middlewareservice.provider.youku.analytics;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import java.util.HashMap;
import java.util.Map;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.youku.analytics.YoukuAnalyticsProviderImpl, which callers load by class name.
 */
public interface YoukuAnalyticsProvider {
    void utCustomEvent(String page, int eventId, String arg1, String arg2, String arg3, Map<String, String> args);

    /**
     * Sampled variant of utCustomEvent with the same arguments; the overload below adds a config
     * string.
     */
    void utSamplingCustomEvent(String page, int eventId, String arg1, String arg2, String arg3, Map<String, String> args);

    void utSamplingCustomEvent(String page, int eventId, String arg1, String arg2, String arg3, Map<String, String> args, String confingString);

    void startSessionForUt(Activity activity, String utPageName, String spmAB, Map<String, String> ext);

    void setTrackerTagParam(View object, Map<String, String> dataJson, String tagName);

    void scanView(View view);

    void setTrackerTagParamWithIndex(View view, String pageName, Map<String, String> dataMap, String index);

    /**
     * Second startSessionForUt overload: a page name and a HashMap in place of the spm pair and
     * extension map.
     */
    void startSessionForUt(Activity activity, String pageName, HashMap<String, String> params);

    void utControlClick(String arg0, String arg1, Map<String, String> dataJson);

    void ignorePage(Object page);

    void pageAppearDonotSkip(Object page);

    void pageAppear(Object page);

    void pageDisAppear(Object page);

    void skipNextPageBack();

    Map<String, String> getLastControlArgsMap();

    void setIgnoreTagForExposureView(View view);

    void addToTrack(Activity activity);

    /**
     * Undoes setIgnoreTagForExposureView on the same view.
     */
    void clearIgnoreTagForExposureView(View view);

    void commitExposureData();

    void refreshExposureData();

    void arouseLaunchSendReadyToDraw(Activity mActivity);

    /**
     * App-start timing stages run from Create through Init, Load and Render, each after the first
     * with an interval time, plus Error with a code and message.
     */
    void AppStartPageCreate(Activity activity, Uri uri);

    void AppStartPageInit(Activity activity, Uri uri, long intervalTime);

    void AppStartPageLoad(Activity activity, Uri uri, long intervalTime);

    void AppStartPageRender(Activity activity, Uri uri, long intervalTime);

    void AppStartPageError(Activity activity, Uri uri, int errorCode, String errorMsg);

    /**
     * Back reports a total cost split into ui, weex, native and transfer times.
     */
    void AppStartPageBack(Activity activity, Uri uri, long costTotal, long uiTime, long weexTime, long nativeTime, long transferTime);

    String getDefaultTrackerPageSpmUrl(Activity mActivity);

    String getDefaultTrackerPageSpmPre(Activity mActivity);

    String getDefaultTrackerPageScmPre(Activity mActivity);
}
