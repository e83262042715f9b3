/*
 * Resolves and caches app and device identity values: a channel id pair (ttid and pid),
 * URL-encoded brand and model, a user-agent string, and some fixed codes and flags. getTtid and
 * getPid run the same fallback chain, stopping at the first step that leaves the checked value
 * non-empty: a channel file on disk, a manufacturer or brand rule for large-screen devices, string
 * resources in the APK, then fixed defaults. Each step writes both ttid and pid into shared static
 * fields, so whichever getter runs first decides the pair that later calls see. getTtidWithVersion
 * and getUserAgent are built once from these values and then kept.
 */
package com.yc.sdk.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.business.service.IAppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class AppInfo2 {
    private static String TAG = "AppInfo";

    /**
     * Lazy caches: a null or empty value means not yet computed, so the getter retries on each
     * call until it is filled.
     */
    private static String brand;
    private static String model;

    /**
     * Channel id pair, written only by the initTtidAndPidFrom steps and read through getTtid and
     * getPid.
     */
    private static String ttid;
    private static String pid;
    private static String ttidWithVersion;
    private static String userAgent;
    private static boolean isDebug = false;
    private static boolean enabled;
    private static boolean ttidLogged;
    /**
     * Returns pid as currently stored without running the fallback chain, so it is null until
     * getPid or getTtid has resolved it.
     */
    public static String getRawPid(){
        return pid;
    }
    public static String getAppKey() {
        // Delegates to the registered IAppConfig service.
        return ServiceManager.getService(IAppConfig.class).getAppKey();
    }

    public static String getBrand() {
        if (TextUtils.isEmpty(brand)) {
            brand = DeviceUtil.urlEncode(android.os.Build.BRAND);
        }

        return brand;
    }

    public static String getModel() {
        if (TextUtils.isEmpty(model)) {
            model = DeviceUtil.urlEncode(android.os.Build.MODEL);
        }

        return model;
    }
    public static String getTtid() {
        // Order matters: file first, then the brand rule, APK resources and defaults, each run
        // only if the earlier steps left ttid empty.
        if (TextUtils.isEmpty(ttid)) {
            initTtidAndPidFromFile();
        }
        if (TextUtils.isEmpty(ttid)) {
            initTtidAndPidFromBrand();
        }
        if (TextUtils.isEmpty(ttid)) {
            initTtidAndPidFromApk();
        }
        if (TextUtils.isEmpty(ttid)) {
            initTtidAndPidFromDefault();
        }
        // ttidLogged limits this log to the first call, even though the chain is checked on every
        // call.
        if (!ttidLogged) {
            Logger2.e(TAG, "ttid is " + ttid);
            ttidLogged = true;
        }
        return ttid;
    }

    /**
     * 按厂商名和设备品牌名设置渠道（仅 tcl 大屏设备）
     */
    private static void initTtidAndPidFromBrand() {
        // Any failure in the brand or screen check is logged and leaves ttid untouched, so getTtid
        // moves on to the APK step.
        try {
            if (matchesBrand("tcl")) {
                Logger2.w(TAG, "check manufacturer tcl");
                Application mApplication=com.yc.foundation.util.AppInfo2.getApplication();
                // Both the brand match and a large screen are required, and a missing Application
                // also skips the rule.
                if (mApplication != null && isLargeScreen(mApplication)) {
                    ttid = "1641468326871";
                    pid = "0abb9b5ba07f66cc";
                    Logger2.e(TAG, "initTtidAndPidFromBrand originTtid=" + ttid + " channelPid=" + pid);
                    return;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger2.e(TAG, android.util.Log.getStackTraceString(e));
        }

        Logger2.w(TAG, "initTtidAndPidFromBrand no target brand");
    }

    private static boolean matchesBrand(@NonNull String brand) {
        // Compares the trimmed, lowercased manufacturer first, then the lowercased getBrand value;
        // the argument must already be lowercase, e.g. manufacturer "ABC " becomes "abc" and
        // matches "abc".
        if (brand.equals(getManufacturer().toLowerCase())) {
            return true;
        }

        String buildBrand = getBrand();
        if (buildBrand != null && brand.equals(buildBrand.toLowerCase())) {
            return true;
        }

        return false;
    }

    private static boolean isLargeScreen(Context context) {
        // Masks the size bits of screenLayout; the size constants rise from small to xlarge, so
        // both large and xlarge screens pass.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @NonNull
    private static String getManufacturer() {
        // Null becomes an empty string so matchesBrand can call toLowerCase without a null check.
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.trim();
    }

    private static void initTtidAndPidFromFile() {
        try {
            // 文件内容格式: ttid=pid
            File filePid = new File("/data/etc/appchannel/ykkids");
            if (filePid.exists()) {
                // The buffer is sized from the file length and filled by a single read.
                byte[] buffer = new byte[(int) filePid.length()];
                FileInputStream fis = new FileInputStream(filePid);
                fis.read(buffer);
                fis.close();
                String s = new String(buffer, "UTF-8");
                // Trimming drops surrounding whitespace such as a trailing newline before the
                // split.
                s = s.trim();
                String ar[] = s.split("=");
                // Only exactly one '=' is accepted: "abc=def" sets ttid "abc" and pid "def", while
                // "abc" or "a=b=c" leave both fields unchanged so the chain continues.
                if (ar != null && ar.length == 2) {
                    ttid = ar[0];
                    pid = ar[1];
                    Logger2.e(TAG, "initTtidAndPidFromFile originTtid=" + ttid + " channelPid=" + pid);
                }
            } else {
                Logger2.e(TAG, "initTtidAndPidFromFile file not exist");
            }

        } catch (FileNotFoundException e) {
            Logger2.e(TAG, "initTtidAndPidFromFile FileNotFoundException");
        } catch (IOException e) {
            Logger2.e(TAG, "initTtidAndPidFromFile IOException " + e);
        }
    }

    private static final String[] defaultChannelIds = {"600129", "600129", "10014030", "1532678159475"};

    private static void initTtidAndPidFromDefault() {
        ttid = "600129";
        pid = "5c67a719790dd8f1";
        Logger2.e(TAG, "initTtidAndPidFromDefault originTtid=" + ttid + " channelPid=" + pid);
    }

    private static void initTtidAndPidFromApk() {
        // Overwrites both fields with resource values, or with empty strings when a resource is
        // missing, which lets the default step fill them next.
        ttid = AppInfo2.getChannelString("ttid", "");
        pid = AppInfo2.getChannelString("outerTtid", "");
        Logger2.e(TAG, "initTtidAndPidFromApk originTtid=" + ttid + " channelPid=" + pid);
    }

    public static String getTtidWithVersion() {
        // Built once from the ttid resolved at the first call; later changes to ttid are not
        // reflected.
        if (ttidWithVersion == null) {
            ttidWithVersion = getTtid() + "@" + "xiaoxiaoyouku_android_" + com.yc.foundation.util.AppInfo2.getVersionName();
        }
        return ttidWithVersion;
    }

    public static String getPid() {
        // Same chain as getTtid but keyed on pid, so any step that fires here also overwrites
        // ttid.
        if (TextUtils.isEmpty(pid)) {
            initTtidAndPidFromFile();
        }
        if (TextUtils.isEmpty(pid)) {
            initTtidAndPidFromBrand();
        }
        if (TextUtils.isEmpty(pid)) {
            initTtidAndPidFromApk();
        }

        if (TextUtils.isEmpty(pid)) {
            initTtidAndPidFromDefault();
        }
        // Unlike getTtid, this logs on every call.
        Logger2.e(TAG, "getPid " + pid);
        return pid;
    }

    private static final String[] knownBrands = {"eebbk", "bbk", "okii", "alps"};

    public static String getUserAgent() {
        // Built once as semicolon-separated parts: a fixed label, app version name, "Android", OS
        // release, the raw rather than URL-encoded model, then "UTDID/" with the utdid read at
        // that moment.
        if (userAgent == null) {
            StringBuilder sb = new StringBuilder();
            sb.append("Youku kids;");
            sb.append(com.yc.foundation.util.AppInfo2.getVersionName());
            sb.append(";");
            sb.append("Android;");
            sb.append(android.os.Build.VERSION.RELEASE);
            sb.append(";");
            sb.append(android.os.Build.MODEL);
            sb.append(";");
            sb.append("UTDID/");
            sb.append(SdkServiceLocator.getUtdid());
            userAgent = sb.toString();
        }

        return userAgent;
    }

    public static String getChannelString(String key, String defaultValue) {
        // A null Application makes getResources throw inside the try, so defaultValue is returned
        // unchanged.
        Context context = com.yc.foundation.util.AppInfo2.getApplication();
        int resId = 0;
        try {
            // Looks up a string resource named by key in the app's own package; getIdentifier
            // returns 0 when none exists, which keeps the default.
            resId = context.getResources().getIdentifier(key, "string", context.getPackageName());
            if (resId <= 0) {
                Log.e("channel", "can not find valid " + key);
            } else {
                defaultValue = context.getResources().getString(resId);
                Log.d("channel", key + ":" + defaultValue);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static void setDebug(boolean isDebug) {
        AppInfo2.isDebug = isDebug;
    }

    /**
     * Plain static flags; enabled and isDebug stay false until a caller sets them.
     */
    public static void setEnabled(boolean enabled) {
        AppInfo2.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }
    public static String getCCode(){
        return "01010107";
    }
    public static String getDownloadCCode(){
        return "01010207";
    }
}
