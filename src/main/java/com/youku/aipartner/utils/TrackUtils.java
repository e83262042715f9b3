/*
 * Thin wrappers over the analytics provider. They attach tracking parameters to views so the
 * provider can report on them, and they send custom events. Null views are ignored.
 */
package com.youku.aipartner.utils;

import android.view.View;

import com.youku.middlewareservice.provider.youku.analytics.AnalyticsProviderProxy;

import java.util.HashMap;
import java.util.Map;

public class TrackUtils {

    /**
     * 上传UT组件埋点
     * @param spma 使用此字段上传spma
     */
    public static void setTrackerTagWithSpm(View view, String spma, String spmb){
        // spma is stored under "arg1" and spmb under "spm"; nothing is sent here, the map is only
        // attached to the view.
        if (view == null){
            return;
        }
        HashMap<String,String> paramMap=new HashMap<>();
        paramMap.put("arg1",spma);
        paramMap.put("spm",spmb);
        AnalyticsProviderProxy.setTrackerTagParam(view,paramMap,null);
    }

    public static void setTrackerTag(View view, Map<String,String> parameter){
        if (view == null){
            return;
        }
        AnalyticsProviderProxy.setTrackerTagParam(view,parameter,null);
    }

    /**
     * spmb and trackInfo go into the parameter map as "spm" and "track_info". spma is passed
     * positionally, followed by two empty strings. Any exception is printed so a tracking failure
     * never reaches the caller.
     */
    public static void sendCustomEvent(String name,int eventId,String spmb,String trackInfo,String spma){
        try {
            HashMap<String, String> trackPrams = new HashMap<>();
            trackPrams.put("spm", spmb);
            trackPrams.put("track_info", trackInfo);
            AnalyticsProviderProxy.utCustomEvent(name, eventId, spma, "", "", trackPrams);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
