/*
 * Declares UT tracking: exposure, control-click, custom and union hit events keyed by page and spm
 * with string parameter maps, a UT session start for an activity, and shared key constants.
 */
package com.yc.sdk.business.service;

import android.app.Activity;

import com.yc.foundation.framework.service.ServiceManager;

import java.util.HashMap;

public interface IUTBase {

    String UT_TAG = "ChildUTUtils";

    String SPM = "spm";
    String SCM = "scm";
    /**
     * SITE is not a compile-time constant. It is computed once, when IUTBase is initialized, by
     * asking ServiceManager for IAppConfig. That service must be available by then, and any later
     * change to the site is not seen.
     */
    String SITE = ServiceManager.getService(IAppConfig.class).getSite();
    String TRACK_INFO = "trackInfo";

    String EXP_SHOW_CONTENT = "showcontent";

    /**
     * Ut 打点使用
     */
    void utSendExposure(String page, String spm1, HashMap<String,String> params);

    /**
     * Ut 打点使用
     */
    void utControlClick(String page, String spm1, HashMap<String,String> params);

    /**
     * Ut 打点使用
     */
    void utCustomEvent(String page, int id, String eventPre, String eventArg1, HashMap<String,String> params);

    /**
     * Ut 打点使用
     */
    void unionOnControlHitEvent(String page, String eventPre, String eventArg1, HashMap<String,String> track);

    void startSessionForUt(Activity context, String pageName, String spm1, HashMap<String, String> map);

}
