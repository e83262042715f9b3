/*
 * Builds analytics payloads for the dubbing recorder and hands each one to the IUTBase service,
 * which is looked up through ServiceManager on every call. Each static method fills a fresh
 * HashMap of string values that always includes an "spm" key, then fires one click, exposure or
 * custom event; no state is kept between calls. Booleans are sent as "1" or "0" and numbers go
 * through String.valueOf. Custom events go out under a page name with the fixed code 19999, and
 * the device-info variant also pulls score, level and low-device values from the IDevice service.
 */
package com.yc.module.dub.recorder.util;

import com.fenvevo.android.OscarDeviceInfo.TrackEvent;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.base.IDevice;
import com.yc.sdk.business.service.IUTBase;

import java.util.HashMap;

public class DubRecorderTracker {
    /**
     * Reports a click. The spm is the page spm joined to the control with a dot, so page "a.b" and
     * control "btn" give "a.b.btn"; dubId and control are also passed straight to utControlClick.
     */
    public static void trackClick(String control, String dubId, String pageSpm){
        HashMap<String, String> args = new HashMap<>();
        args.put("spm", pageSpm +"." + control);
        ServiceManager.getService(IUTBase.class).utControlClick(dubId, control, args);
    }

    /**
     * Unlike trackClick, the control reaches the event only through the spm; the exposure itself
     * is sent with the fixed label "showcontent".
     */
    public static void trackExposure(String control, String dubId, String pageSpm){
        HashMap<String, String> args = new HashMap<>();
        args.put("spm", pageSpm +"." + control);
        ServiceManager.getService(IUTBase.class).utSendExposure(dubId, "showcontent",args);
    }

    /**
     * 录制结果
     */
    public static void trackRecorderResult(String dubId,
                                           int errorCode,
                                           boolean isUserVIP,
                                           boolean result,
                                           String msg) {
        HashMap<String, String> args = new HashMap<>();
        // The spm and the page name passed to utCustomEvent must agree: both use Page_Xkid_dubing,
        // with RecorderResult as the event.
        args.put("spm", IUTBase.SITE + ".Page_Xkid_dubing.RecorderResult");
        args.put("RecordeError", msg);
        // The error code travels under the "position" key and the VIP flag under
        // "isRecorderVideo", so anyone reading the report must map these keys back to the
        // parameters.
        args.put("position", String.valueOf(errorCode));
        args.put("dubId", dubId);
        args.put("isRecorderVideo", (isUserVIP==true?"1":"0"));
        args.put("recorderResult", (result==false?"0":"1"));
        ServiceManager.getService(IUTBase.class).utCustomEvent("Page_Xkid_dubing", 19999, "RecorderResult", null, args);
    }

    /**
     * 配音 立即合成结果
     */
    public static void trackDubMakeResult(String dubId,
                                          int makeResult,
                                          long makeTime,
                                          long consumeTime,
                                          String errorMsg) {
        HashMap<String, String> args = new HashMap<>();
        args.put("spm", IUTBase.SITE + ".Page_Xkid_dubing.DubMakeResult");
        args.put("dubId", dubId);
        args.put("makeResult", String.valueOf(makeResult));
        args.put("makeTime", String.valueOf(makeTime));
        // consumeTime is reported under "videoTime", while makeTime keeps its own key.
        args.put("videoTime", String.valueOf(consumeTime));
        args.put("makeError", errorMsg);
        ServiceManager.getService(IUTBase.class).utCustomEvent("Page_Xkid_dubing", 19999, "DubMakeResult", null, args);
    }

    /**
     * 配音 上传作品至服务器
     */
    public static void trackDubVideoUpload(String dubId,
                                           long makeTime,
                                           boolean uploadResult,
                                           long uploadFileSize,
                                           String errorMsg) {
        HashMap<String, String> args = new HashMap<>();
        // Unlike the other custom events, upload results are filed under the
        // Page_Xkid_dubingreview page, both in the spm and in the page name passed to
        // utCustomEvent.
        args.put("spm", IUTBase.SITE + ".Page_Xkid_dubingreview.DubVideoUpload");
        args.put("dubId", dubId);
        args.put("uploadResult", uploadResult == true ? "1" : "0");
        // The makeTime parameter is what fills "uploadTime".
        args.put("uploadTime", String.valueOf(makeTime));
        args.put("uploadFileSize", String.valueOf(uploadFileSize));
        args.put("uploadError", errorMsg);
        ServiceManager.getService(IUTBase.class).utCustomEvent("Page_Xkid_dubingreview", 19999, "DubVideoUpload", null, args);
    }

    /**
     * 配音 资源下载结果
     */
    public static void trackDubResDownloadResult(String dubId,
                                                 boolean isOnlyDownloadDubRes,
                                                 boolean consumeTime,
                                                 long costTime,
                                                 String errorMsg,
                                                 String resType) {
        HashMap<String, String> args = new HashMap<>();
        // The event name in this spm must stay identical to the one passed to utCustomEvent, or
        // the two fields will no longer match in the reports.
        args.put("spm", IUTBase.SITE + ".Page_Xkid_dubing.DubResDonwloadResult");
        args.put("dubId", dubId);
        args.put("dubRes", (isOnlyDownloadDubRes==true?"1":"0"));
        args.put("downloadTime", String.valueOf(costTime));
        // The boolean named consumeTime is the value sent as "downloadResult"; costTime supplies
        // "downloadTime" and resType supplies "downloadMsg".
        args.put("downloadResult", consumeTime==false?"0":"1");
        args.put("downloadError", errorMsg);
        args.put("downloadMsg", resType);
        ServiceManager.getService(IUTBase.class).utCustomEvent("Page_Xkid_dubing", 19999, "DubResDonwloadResult", null, args);
    }

    /**
     * 配音 评分结果
     * @param dubId
     */
    public static void trackDubScore(String dubId, boolean result, long consumeTime, String scoreErrorMsg, long fileSize) {
        HashMap<String, String> args = new HashMap<>();
        args.put("spm", IUTBase.SITE + ".Page_Xkid_dubing.DubScore");
        args.put("dubId", dubId);
        args.put("scoreResult", result==true?"1":"0");
        args.put("scoreTime", String.valueOf(consumeTime));
        args.put("scoreError", scoreErrorMsg);
        args.put("fileSize", String.valueOf(fileSize));
        ServiceManager.getService(IUTBase.class).utCustomEvent("Page_Xkid_dubing", 19999, "DubScore", null, args);
    }


    /**
     * 配音 评分失败
     * @param dubId
     */
    public static void trackDubAllScoreFail(String dubId) {
        // Carries only the dubId, with no timing, size or error detail.
        HashMap<String, String> args = new HashMap<>();
        args.put("spm", IUTBase.SITE + ".Page_Xkid_dubing.DubAllScoreFail");
        args.put("dubId", dubId);
        ServiceManager.getService(IUTBase.class).utCustomEvent("Page_Xkid_dubing", 19999, "DubAllScoreFail", null, args);
    }


    /**
     * 跟踪一系列录制信息及设备信息
     * @param dubId
     * @param oscarDeviceInfo
     */
    public static void trackWithDeviceInfo(String dubId, TrackEvent oscarDeviceInfo) {
        // A null event sends nothing at all.
        if (oscarDeviceInfo == null) {
            return;
        }
        // The event's own map is copied first, so the keys added below never change the map toMap
        // returned; any entry it already holds under spm, device_score, device_level or isLow is
        // overwritten.
        HashMap<String, String> args = new HashMap<>(oscarDeviceInfo.toMap());
        // Here the spm is "a2hcg." plus the event name plus "." plus dubId. In the call that
        // follows, the event name serves as the page, and dubId fills the slot the other methods
        // use for the event label.
        args.put("spm", "a2hcg." + oscarDeviceInfo.name + "." + dubId);
        // IDevice is looked up separately for each of the three values, and each result is stored
        // as a string.
        args.put("device_score", String.valueOf(ServiceManager.getService(IDevice.class).getDeviceScore()));
        args.put("device_level", String.valueOf(ServiceManager.getService(IDevice.class).getDeviceLevel()));
        args.put("isLow", String.valueOf(ServiceManager.getService(IDevice.class).isLow()));
        ServiceManager.getService(IUTBase.class).utCustomEvent(oscarDeviceInfo.name, 19999, dubId, null, args);
    }
}
