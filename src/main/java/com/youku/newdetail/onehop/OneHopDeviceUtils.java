/*
 * Static helpers for handoff: classify the device maker, send a tracking event and log a message.
 * Each maker check lower-cases Build.MANUFACTURER with Locale.ROOT and compares exact names. When
 * the manufacturer is null it uses "unknow", so no check matches. Logging goes to logcat in
 * debuggable builds or when the detail debug property is on, and otherwise to the log report
 * service at INFO level.
 */
package com.youku.newdetail.onehop;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.youku.analytics.AnalyticsProviderProxy;
import com.youku.newdetail.DetailPerfDebug;
import com.youku.onepage.service.detail.log.LogReportService;
import com.youku.onepage.service.detail.log.LogReportServiceLocator;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class OneHopDeviceUtils {

    public static boolean isHuaweiDevice(){
        String deviceName=Build.MANUFACTURER == null ?"unknow":Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        return TextUtils.equals("huawei",deviceName);

    }

    public static boolean isHonorDevice(){
        String deviceName=Build.MANUFACTURER == null ?"unknow":Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        // Honor also needs Android 11 (API R) or later, so an older Honor device returns false.
        return Build.VERSION.SDK_INT>=Build.VERSION_CODES.R&&TextUtils.equals("honor",deviceName);

    }

    public static boolean isXiaomiFamilyDevice(){
        String deviceName=Build.MANUFACTURER == null ?"unknow":Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        return TextUtils.equals("xiaomi",deviceName)||TextUtils.equals("redmi",deviceName);
    }

    public static boolean isOppoFamilyDevice(){
        String deviceName=Build.MANUFACTURER == null ?"unknow":Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        return TextUtils.equals("oppo",deviceName)||TextUtils.equals("realme",deviceName)||TextUtils.equals("oneplus",deviceName);
    }



    /**
     * Sends custom event 2101 on page page_playpage, with spm set to pageName and state passed
     * through.
     */
    public static void trackOneHopEvent(String pageName,String state){
        Map<String, String> map = new HashMap<>();
        map.put("spm",pageName);
        map.put("state",state);

        AnalyticsProviderProxy.utCustomEvent("page_playpage", 2101, null,null, null, map);

    }


    public static void logOneHopMessage(String message)
    {

        if (DetailPerfDebug.isDebugDetailEnabled()||AppInfoProvider2.isDebuggable()) {
            Log.e("oneHop","接力能力 "+message);
        } else {
            LogReportServiceLocator.getDefaultService().quickLog("detail", "接力能力", message, LogReportService.LOG_LEVEL.INFO, null);
        }
    }

}
