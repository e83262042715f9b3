/*
 * Gives static shortcuts to app services. Most methods fetch an interface from ServiceManager on
 * every call and forward to it, so no reference is kept except the slim-app flag. The
 * learn-related methods whose names end in 2 or 3 build a request from SdkApiService, run it with
 * executeIfLoggedIn and hand the result to the caller's callback. Device support comes from
 * ChildConfig rather than from a service, and the play-log and login helpers forward straight to
 * IChildPlayLog and IAccount.
 */
package com.yc.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.WrapMtop;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.base.IAsycCallback;
import com.yc.sdk.base.IDevice;
import com.yc.sdk.base.IFont;
import com.yc.sdk.base.IUi;
import com.yc.sdk.base.IUtdid;
import com.yc.sdk.business.babyinfo.IBabyInfo;
import com.yc.sdk.business.black.IBlackRecommendManager;
import com.yc.sdk.business.common.dto.ChildHistoryDTO;
import com.yc.sdk.business.learn.LearnCourseMap;
import com.yc.sdk.business.learn.LearnLevelQuery;
import com.yc.sdk.business.learn.LearnLevelSelect;
import com.yc.sdk.business.learn.LearnMemberInfo;
import com.yc.sdk.business.playlog.IChildPlayLog;
import com.yc.sdk.business.service.IAccount;
import com.yc.sdk.business.service.IAppConfig;
import com.yc.sdk.business.service.ISound;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.flutter.IFlutterResourceCompat;

import java.util.HashMap;
import java.util.List;

public class SdkServiceLocator {
    /**
     * Boxed so that null can mean not yet read, and volatile so a stored value is seen by other
     * threads. Two threads that arrive together may both query the config, and each stores what it
     * read.
     */
    private volatile static Boolean slimAppCache = null;

    public static IBlackRecommendManager getBlackRecommendManager() {
        return ServiceManager.getService(IBlackRecommendManager.class);
    }

    public static ISound getSound() {
        return ServiceManager.getService(ISound.class);
    }

    public static boolean isDeviceSupported() {
        // Reports whether ChildConfig is ready and makes no device check of its own.
        return ChildConfig.getInstance().isReady();
    }

    public static IFont getFont() {
        return ServiceManager.getService(IFont.class);
    }

    public static boolean isVip() {
        return ServiceManager.getService(IAccount.class).isVIP();
    }

    public static boolean isLogin() {
        return ServiceManager.getService(IAccount.class).isLogined();
    }

    public static IBabyInfo getBabyInfo() {
        return ServiceManager.getService(IBabyInfo.class);
    }

    public static boolean isXXYK() {
        return ServiceManager.getService(IAppConfig.class).isXXYK();
    }

    // The app config value is looked up once and cached.
    public static boolean usedForSlimApp() {
        // Once a value is stored it is returned for the rest of the process, so later changes to
        // the app config are not seen.
        if (slimAppCache != null) return slimAppCache;
        slimAppCache = ServiceManager.getService(IAppConfig.class).usedForSlimApp();
        return slimAppCache;
    }

    public static boolean slimSupportDubRecorder() {
        return ServiceManager.getService(IAppConfig.class).slimSupportDubRecorder();
    }

    public static boolean needDubRecorderFallback() {
        // True only for a slim app whose slim build lacks dub-recorder support, and for a non-slim
        // app the && stops before slimSupportDubRecorder is asked. For example, usedForSlimApp
        // true with slimSupportDubRecorder false gives true, and usedForSlimApp false gives false.
        return usedForSlimApp() && !slimSupportDubRecorder();
    }

    public static IChildPlayLog getChildPlayLog() {
        return ServiceManager.getService(IChildPlayLog.class);
    }

    public static IUi getUi() {
        return ServiceManager.getService(IUi.class);
    }

    public static void getShowPlayLogSimple(IAsycCallback<List<ChildHistoryDTO>> callback, int count) {
        getChildPlayLog().getShowPlayLogSimple(callback, count);
    }

    public static void getShowPlayLogSimple2(IAsycCallback<List<ChildHistoryDTO>> callback) {
        // Same as getShowPlayLogSimple, but it passes -1 as the count.
        getChildPlayLog().getShowPlayLogSimple(callback, -1);
    }

    public static void goLogin(Context context) {
        ServiceManager.getService(IAccount.class).goLogin(context);
    }

    public static void goLoginForResult(Activity activity, int requestCode) {
        ServiceManager.getService(IAccount.class).goLoginForResult(activity, requestCode);
    }

    public static String getUtdid() {
        return ServiceManager.getService(IUtdid.class).get();
    }

    public static int getDeviceLevel() {
        return ServiceManager.getService(IDevice.class).getDeviceLevel();
    }

    public static Drawable getFlutterDrawable(String name) {
        return ServiceManager.getService(IFlutterResourceCompat.class).getDrawable(name);
    }

    public static void reportUtEvent(String pageHitName, String reportName, HashMap<String, String> args) {
        // Always passes the fixed number 19999 and null in the fourth slot, so callers choose only
        // the page, the report name and the arguments.
        ServiceManager.getService(IUTBase.class).utCustomEvent(pageHitName, 19999, reportName, null, args);
    }

    public static void getLearnLevel2(String discipline, MtopResultCallback<HLWBaseMtopPojo<LearnLevelQuery>> callback) {
        // Like each wrapper below, this runs the request through executeIfLoggedIn with the given
        // callback, so WrapMtop decides what happens when no one is logged in.
        ServiceManager.getService(SdkApiService.class).getLearnLevel(discipline).executeIfLoggedIn(callback);
    }

    public static void getLearnLevelMap2(String discipline, MtopResultCallback<HLWBaseMtopPojo<LearnCourseMap>> callback) {
        // Uses the one-argument overload and sends only discipline.
        ServiceManager.getService(SdkApiService.class).getLearnLevelMap(discipline).executeIfLoggedIn(callback);
    }

    public static void getLearnLevelMap3(String discipline, long levelId, long ipId, long phaseId, MtopResultCallback<HLWBaseMtopPojo<LearnCourseMap>> callback) {
        // Uses the four-argument overload, and the three-argument overload has no wrapper here.
        ServiceManager.getService(SdkApiService.class).getLearnLevelMap(discipline, levelId, ipId, phaseId).executeIfLoggedIn(callback);
    }

    public static void selectLearnLevel2(String discipline, long levelId, long ipId, String levelEn, MtopResultCallback<HLWBaseMtopPojo<LearnLevelSelect>> callback) {
        // Picks the overload that also sends ipId.
        ServiceManager.getService(SdkApiService.class).selectLearnLevel(discipline, levelId, ipId, levelEn).executeIfLoggedIn(callback);
    }

    public static void getLearnLevelDisplay2(String discipline, MtopResultCallback<HLWBaseMtopPojo<LearnLevelQuery>> callback) {
        ServiceManager.getService(SdkApiService.class).getLearnLevelDisplay(discipline).executeIfLoggedIn(callback);
    }

    // The report response is handed to a callback typed for LearnLevelSelect, so the request is used untyped.
    public static void reportLearnLog2(String discipline, long levelId, long ipId, long phaseId, long lessonId, MtopResultCallback<HLWBaseMtopPojo<LearnLevelSelect>> callback) {
        ((WrapMtop) ServiceManager.getService(SdkApiService.class).reportLearnLog(discipline, levelId, ipId, phaseId, lessonId)).executeIfLoggedIn(callback);
    }

    /**
     * Sends only discipline and passes the LearnMemberInfo reply to the callback unchanged.
     */
    public static void getLearnMember2(String discipline, MtopResultCallback<HLWBaseMtopPojo<LearnMemberInfo>> callback) {
        ServiceManager.getService(SdkApiService.class).getLearnMember(discipline).executeIfLoggedIn(callback);
    }

    /**
     * Returns true with no lookup, so click animation is never turned off through this method.
     */
    public static boolean needClickAnimation() {
        return true;
    }
}
