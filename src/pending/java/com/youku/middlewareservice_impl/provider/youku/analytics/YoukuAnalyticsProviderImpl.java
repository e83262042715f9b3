/*
 * Most methods here forward analytics calls to tracking libraries: AnalyticsTracker handles UT
 * custom events, clicks and page appear/disappear, and YKTrackerManager handles view exposure
 * tagging. AppLaunchTracker and ArouseLaunch handle startup timing, and UTAnalytics' default
 * tracker supplies SPM/SCM values. The class adds real logic only for sampled custom events. For
 * event id 19999, a remote config names a threshold out of 10000, chosen per page or per arg1, and
 * a bucket taken from the device's utdid decides whether the event is sent. Any other event id,
 * and any exception while sampling, leads to an unconditional send.
 */
package com.youku.middlewareservice_impl.provider.youku.analytics;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.draralor.utils.PageTracker;
import com.taobao.tao.log.TLog;
import com.ut.mini.UTAnalytics;
import com.youku.analytics.AnalyticsTracker;
import com.youku.analytics.utils.AnalyticsParams;
import com.youku.android.ykgodviewtracker.YKTrackerManager;
import com.youku.helper.AppLaunchTracker;
import com.youku.middlewareservice.provider.config.ConfigProvider;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.ut.UtdidProvider;
import com.youku.middlewareservice.provider.youku.analytics.YoukuAnalyticsProvider;
import com.youku.middlewareservice_impl.provider.analytics.AnalyticsProviderImpl;
import com.youku.phone.ArouseLaunch;

import java.util.HashMap;
import java.util.Map;

@Keep
public class YoukuAnalyticsProviderImpl extends AnalyticsProviderImpl implements YoukuAnalyticsProvider {

    private static final String TAG = "YoukuAnalyticsProviderImpl";

    @Override
    public void utCustomEvent(String page, int eventId, String arg1, String arg2, String arg3,Map<String,String> args) {
        // Times the forwarded call and writes the elapsed milliseconds to TLog at error level, so
        // every custom event also produces one log line.
        long timeMillis = System.currentTimeMillis();
        AnalyticsTracker.utCustomEvent(page,eventId,arg1,arg2,arg3,args);
        TLog.loge(TAG,"utCustomEvent: run times:  " + (System.currentTimeMillis() - timeMillis));
    }

    @Override
    @Deprecated
    public void utSamplingCustomEvent(String page, int eventId, String arg1, String arg2, String arg3, Map<String, String> args) {

        // Delegates with the default config name "sampling_custom_event", so all callers of this
        // overload share one sampling configuration.
        utSamplingCustomEvent(page,eventId,arg1,arg2,arg3,args,"sampling_custom_event");
    }

    @Override
    @Deprecated
    public void utSamplingCustomEvent(String page, int eventId, String arg1, String arg2, String arg3, Map<String, String> args, String confingString) {
        // range is the device's bucket (0 to 9999, or -1 when there is no utdid) and sampling is
        // the threshold; 10000 lets every bucket pass, so an unconfigured event is always sent.
        int  range = 0;
        int sampling = 10000;
        // Only event id 19999 is sampled; every other id skips the config lookup and is sent
        // directly in the else branch.
        if(eventId == 19999){//如果是抽样埋点，需要走特殊流程

            boolean rejectEnable = false;
            try {

                long timeMillis = System.currentTimeMillis();
                // The config is read again on each call; only a fastjson JSONObject result is
                // used, and null or any other Map type is treated as having no config.
                Map samplingCustomEventOeConfigMap = ConfigProvider.getConfigs(confingString);

                if(samplingCustomEventOeConfigMap instanceof JSONObject){
                    rejectEnable =((JSONObject)samplingCustomEventOeConfigMap).getBooleanValue("rejectEnable");
                }

                // When the config's rejectEnable flag is true, sampling is bypassed: the event is
                // sent unchanged, without the range and sampling extras and without the timing
                // log.
                if(rejectEnable){// 直接接受,直接打点
                    AnalyticsTracker.utCustomEvent(page,eventId,arg1,arg2,arg3,args);
                    return;
                }

                long configTimeMillis = System.currentTimeMillis();
                TLog.loge(TAG, "getConfigs run times: " + (configTimeMillis - timeMillis) +
                        " samplingCustomEventOeConfigMap:" + samplingCustomEventOeConfigMap);
                if(samplingCustomEventOeConfigMap == null || !(samplingCustomEventOeConfigMap instanceof JSONObject)){
                    sampling = 10000;//按比例采样
                }
                else{

                    JSONObject pageJsonObject = null;
                    // A "page" object maps page names to thresholds and an "arg1" object maps arg1
                    // values to thresholds; either may be absent.
                    if(samplingCustomEventOeConfigMap != null && ((JSONObject)samplingCustomEventOeConfigMap).getJSONObject("page") != null){
                        pageJsonObject =  ((JSONObject)samplingCustomEventOeConfigMap).getJSONObject("page");
                    }


                    JSONObject arg1JsonObject = null;

                    if(samplingCustomEventOeConfigMap != null && ((JSONObject)samplingCustomEventOeConfigMap).getJSONObject("arg1") != null){
                        arg1JsonObject =  ((JSONObject)samplingCustomEventOeConfigMap).getJSONObject("arg1");
                    }

                    // The page entry wins over the arg1 entry, and an entry counts only if its
                    // value is an Integer. For example, config
                    // {"page":{"Home":2000},"arg1":{"play":500}} with page "Home" gives sampling
                    // 2000 whatever arg1 is.
                    if(pageJsonObject != null && pageJsonObject.get(page) instanceof Integer && (pageJsonObject.getInteger(page) != null)){//page类型的配置，优先级更高
                        sampling = pageJsonObject.getInteger(page);
                    }
                    else if(arg1JsonObject != null && arg1JsonObject.get(arg1) instanceof Integer && (arg1JsonObject.getInteger(arg1) != null)){//arg1类型的配置，优先级在arg1上
                        sampling = arg1JsonObject.getInteger(arg1);
                    }
                    else{
                        sampling = 10000;//按比例采样
                    }
                }

                boolean hasStat = true;
                String utdid = UtdidProvider.getUtdid();
                // Without a utdid the device cannot be bucketed, so the event is always kept and
                // reported with range -1.
                if(utdid == null){
                    hasStat = true;
                    range = -1;
                }
                else{
                    // Bucketing on the utdid hash gives the same decision for a device on every
                    // call. Example: hash 123456789 gives range 6789; with sampling 2000 the event
                    // is dropped, and with the default 10000 it is sent.
                    range = Math.abs(utdid.hashCode()) % 10000;
                    hasStat = (range < sampling);
                }

                if(hasStat){

                    // A null args is replaced by a new map; a non-null map from the caller gets
                    // the two extra keys put into it directly.
                    if(args == null){
                        args = new HashMap<>();
                    }
                    // The bucket and the threshold are sent along with the event as extra args, so
                    // each reported event carries how it was sampled.
                    args.put("s9999range:",String.valueOf(range));
                    args.put("s19999sampling:",String.valueOf(sampling));
                    AnalyticsTracker.utCustomEvent(page,eventId,arg1,arg2,arg3,args);
                }
                TLog.loge(TAG,"utSamplingCustomEvent hasStat: " + hasStat +
                        " run times: " + (System.currentTimeMillis() - timeMillis) +
                        " sampling: " + sampling + " range: " + range + " page: " + page + " arg1: " + arg1 + " arg2: " + arg2 + " arg3: " +arg3 + " args:" +args);
            }
            catch (Throwable t){

               // Any failure while reading the config or bucketing falls back to sending the event
               // unsampled; the stack trace is printed only in debuggable builds.
               if(AppInfoProvider2.isDebuggable()){
                   t.printStackTrace();
               }
                AnalyticsTracker.utCustomEvent(page,eventId,arg1,arg2,arg3,args);

            }

        }

        else{

            AnalyticsTracker.utCustomEvent(page,eventId,arg1,arg2,arg3,args);
        }
    }

    @Override
    public void startSessionForUt(Activity activity, String utPageName, String spmAB, Map<String, String> ext) {
        // This overload goes through AnalyticsTracker with an spmAB value, while the HashMap
        // overload further down goes through PageTracker instead.
        AnalyticsTracker.startSessionForUt(activity,utPageName,spmAB,ext);
    }

    @Override
    public void setTrackerTagParam(View object, Map<String, String> dataJson, String tagName) {
        // The view-exposure methods in this class (tag params, scan, ignore tags, track, commit
        // and refresh) each delegate to the YKTrackerManager singleton.
        YKTrackerManager.getInstance().setTrackerTagParam(object, dataJson , tagName);
    }

    @Override
    public void scanView(View view) {
        YKTrackerManager.getInstance().scanView(view);
    }

    @Override
    public void setTrackerTagParamWithIndex(View view, String pageName, Map<String, String> dataMap, String index) {
        YKTrackerManager.getInstance().setTrackerTagParamWithIndex(view, pageName, dataMap, index);
    }

    @Override
    public void startSessionForUt(Activity activity, String pageName, HashMap<String, String> params) {
        PageTracker.getInstance().startSessionForUt(activity, pageName,params );
    }

    @Override
    public void utControlClick(String arg0, String arg1, Map<String, String> dataJson) {
        AnalyticsTracker.utControlClick(arg0,arg1,dataJson);
    }

    @Override
    public void ignorePage(Object page) {
        AnalyticsTracker.ignorePage(page);
    }

    @Override
    public void pageAppearDonotSkip(Object page) {
        AnalyticsTracker.pageAppearDonotSkip(page);
    }

    @Override
    public void pageAppear(Object page) {
        AnalyticsTracker.pageAppear(page);
    }

    @Override
    public void pageDisAppear(Object page) {
        AnalyticsTracker.pageDisAppear(page);
    }

    @Override
    public void skipNextPageBack() {
        AnalyticsTracker.skipNextPageBack();
    }

    @Override
    public Map<String, String> getLastControlArgsMap() {
        return AnalyticsParams.getLastControlArgsMap();
    }

    @Override
    public void setIgnoreTagForExposureView(View view) {
        YKTrackerManager.getInstance().setIgnoreTagForExposureView(view);
    }


    @Override
    public void addToTrack(Activity activity) {
        YKTrackerManager.getInstance().addToTrack(activity);
    }

    @Override
    public void clearIgnoreTagForExposureView(View view) {
        YKTrackerManager.getInstance().clearIgnoreTagForExposureView(view);
    }

    @Override
    public void commitExposureData() {
        YKTrackerManager.getInstance().commitExposureData();
    }

    @Override
    public void refreshExposureData() {
        YKTrackerManager.getInstance().refreshExposureData();
    }

    @Override
    public void arouseLaunchSendReadyToDraw(Activity mActivity){
        // Forwards to the shared ArouseLaunch instance held in its static field.
        ArouseLaunch.instance.sendReadyToDraw(mActivity);
    }

    @Override
    public void AppStartPageCreate(Activity activity, Uri uri) {
        AppLaunchTracker.trackPageCreate(activity, uri);
    }

    @Override
    public void AppStartPageInit(Activity activity, Uri uri, long intervalTime) {
        AppLaunchTracker.trackPageInit(activity, uri, intervalTime);
    }

    @Override
    public void AppStartPageLoad(Activity activity, Uri uri, long intervalTime) {
        AppLaunchTracker.trackPageLoad(activity, uri, intervalTime);
    }

    @Override
    public void AppStartPageRender(Activity activity, Uri uri, long intervalTime) {
        // The render stage is reported through AppLaunchTracker's trackPageFinish.
        AppLaunchTracker.trackPageFinish(activity, uri, intervalTime);
    }

    @Override
    public void AppStartPageError(Activity activity, Uri uri, int errorCode, String errorMsg) {
        AppLaunchTracker.trackPageError(activity,uri,errorCode,errorMsg);
    }

    @Override
    public void AppStartPageBack(Activity activity, Uri uri, long costTotal, long uiTime, long weexTime, long
            nativeTime, long transferTime) {
        // Passes the total cost and its UI, weex, native and transfer parts through unchanged.
        AppLaunchTracker.trackUserBack(activity,uri,costTotal,uiTime,weexTime,nativeTime,transferTime);
    }

    @Override
    public String getDefaultTrackerPageSpmUrl(Activity mActivity) {
        // This getter and the two after it read from UTAnalytics' default tracker for the given
        // activity and return whatever it holds for that page.
        return UTAnalytics.getInstance().getDefaultTracker().getPageSpmUrl(mActivity);
    }

    @Override
    public String getDefaultTrackerPageSpmPre(Activity mActivity) {
        return UTAnalytics.getInstance().getDefaultTracker().getPageSpmPre(mActivity);
    }

    @Override
    public String getDefaultTrackerPageScmPre(Activity mActivity) {
        return UTAnalytics.getInstance().getDefaultTracker().getPageScmPre(mActivity);
    }
}
