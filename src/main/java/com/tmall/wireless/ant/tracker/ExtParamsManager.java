/*
 * Keeps Ant parameters for three consecutive pages in one singleton: pageParams for the current
 * page, extParams for the previous one with keys suffixed "_url", and preParams for the one before
 * that with "_url" replaced by "_pre". registerPageAbTest fills pageParams and abTestParams, and
 * flushExtParams shifts each generation back one step and empties pageParams. The merged result
 * reaches UT through updatePageProperties2 or through AntUTPlugin on event 2001.
 */
package com.tmall.wireless.ant.tracker;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.analytics.AnalyticsMgr;
import com.tmall.wireless.ant.lifecycle.AntLifecycleManager;
import com.tmall.wireless.ant.utils.LogUtils;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * Manage UT ExtParams information
 */
public class ExtParamsManager {

    private static ExtParamsManager instance;

    private static String TAG = "TMExtParamsManager";

    private Map<String,String> pageParams = new HashMap<>();

    private Map<String,String> extParams = new HashMap<>();

    private Map<String,String> preParams = new HashMap<>();

    // latest page ab test info, returned for later UT events
    private Map<String,String> abTestParams = new HashMap<>();

    private ExtParamsManager() {

    }

    public static synchronized ExtParamsManager getInstance() {
        if (instance == null) {
            instance = new ExtParamsManager();
        }

        return instance;
    }

    /**
     * Later merges overwrite equal keys, though the suffixes keep the three generations' keys
     * apart.
     */
    private Map<String, String> mergeParams(Map<String, String> params, Map<String, String> target){
        if(params!=null && params.size()>0){
            target.putAll(params);
        }
        return target;
    }

    public void flushExtParams(){

        // Order matters: extParams moves into preParams before pageParams overwrites it. E.g.
        // "abtest" becomes "abtest_url" after one flush, "abtest_pre" after the next, and is
        // dropped on the third.
        copyWithSuffix(extParams,preParams,"_pre");

        copyWithSuffix(pageParams,extParams,"_url");

        pageParams.clear();
    }

    private void copyWithSuffix(Map<String,String> source,Map<String,String> target,String suffix){

        // The target is cleared, so each generation replaces the previous one rather than merging;
        // empty keys are skipped.
        target.clear();

        for(Map.Entry<String,String> item:source.entrySet()){
            String appendedKey=appendSuffix(item.getKey(),suffix);
            if(!TextUtils.isEmpty(appendedKey)){
                target.put(appendedKey, item.getValue());
            }
        }
    }

    private String appendSuffix(String item,String suffix){
       if(TextUtils.isEmpty(item)){
           return null;
       }
       StringBuffer buffer=new StringBuffer();
       // For "_pre" the last "_url" is cut off before appending; extParams is filled only by the
       // "_url" copy, so its keys carry that suffix.
       if("_pre".equals(suffix)){
           buffer.append(item.substring(0, item.lastIndexOf("_url"))).append(suffix);
       }else{
           buffer.append(item).append(suffix);
       }
       return buffer.toString();
    }

    public Map<String,String> getAbTestParams(){
        return abTestParams;
    }

    /**
     * Returns a new map, or null if merging threw.
     */
    public Map<String,String> getMergedParams(){
        try{
            Map<String,String> params=new HashMap<>();

            params=mergeParams(pageParams,params);

            params=mergeParams(extParams,params);

            params=mergeParams(preParams,params);

            return params;
        }catch (Exception ex){
            Log.e(TAG, ex.getMessage());
        }
        return null;
    }

    /**
     * Register the abtest info of that page
     * @param method
     */
    public void registerPageAbTest(String method){
        Map<String,String> info=new HashMap<>();

        // An empty experiment value leaves pageParams untouched but still empties abTestParams.
        String abtest= AntLifecycleManager.getLifecycle().getExperimentValue(method);
        if(!TextUtils.isEmpty(abtest)){
            info.put("abtest", abtest);
        }
        if(info.size()>0){
            pageParams.putAll(info);
            LogUtils.log("registerABTestInfoOnPage "+info.toString());
        }
        //keep only the latest abtest info for later UT events
        abTestParams.clear();

        if(!TextUtils.isEmpty(abtest)){
            abTestParams.put("abtest",abtest);
        }

    }

    /**
     * update page properties
     * @param object
     */
    public void updatePageProperties2(Object object){
        try {
            // With sw_plugin set to "true" nothing is merged or flushed here; AntUTPlugin does the
            // same merge and flush on event 2001.
            if("true".equals(AnalyticsMgr.getValue("sw_plugin"))){
                LogUtils.log("UTPlugin open");
            }else {
                Map<String,String> params=new HashMap<>();

                params=mergeParams(pageParams,params);

                params=mergeParams(extParams,params);

                params=mergeParams(preParams,params);

                UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(object, params);

                // Flushed after the push, so the next page carries these params under the "_url"
                // suffix.
                flushExtParams();
            }
        }catch (Exception ex){
            Log.e(TAG,ex.getMessage());
        }
    }
}
