/*
 * Static helpers for package version lookup, display metrics and screen size class, click
 * throttling, network state, full-screen windows, URL encoding, process name, and trimming a
 * 32-character helper result to its middle. The display, tablet and network helpers reach the
 * system through AppInfo2.getApplication, so AppInfo2.setApplication must have run before they are
 * called. checkClickEvent and isFastClick share the public click timestamps, so both read and move
 * the same reference time. Every method first lets AndroidInstantRuntime.support decide whether
 * $ipChange's ipc$dispatch handles the call instead.
 */
package com.yc.foundation.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备工具类:主要是系统设备管理类或与设备相关功能实现的
 * 封装了大量常用工具方法
 */
public class DeviceUtil
{
    private static transient IpChange $ipChange;

    /**
     * Empty means not yet computed; isTablet fills it with "tablet" or "phone" on first use.
     */
    private static String deviceType = "";
    public static long currentClickTime = 0L;
    /**
     * Rewritten by every checkClickEvent call, whether the call returns true or false.
     */
    public static long lastClickTime = 0L;
    public static Map<String, String> cache = new HashMap<String, String>();

    public static String getPackageVersionName(final Context context, final String anotherString) {
        if (AndroidInstantRuntime.support(DeviceUtil.$ipChange, "5538")) {
            return (String)DeviceUtil.$ipChange.ipc$dispatch("5538", new Object[] { context, anotherString });
        }
        String versionName = null;
        // A null context, a null or empty package name, and an unknown package all give null;
        // NameNotFoundException is printed and swallowed.
        if (context != null && anotherString != null) {
            if (!anotherString.isEmpty()) {
                try {
                    final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(anotherString, 0);
                    if (packageInfo != null) {
                        versionName = packageInfo.versionName;
                    }
                    return versionName;
                }
                catch (PackageManager.NameNotFoundException ex) {
                    ex.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }

    public static int getPackageVersionCode(final Context context, final String anotherString) {
        if (AndroidInstantRuntime.support(DeviceUtil.$ipChange, "5189")) {
            return (int)DeviceUtil.$ipChange.ipc$dispatch("5189", new Object[] { context, anotherString });
        }
        int versionCode = 0;
        // Same guards as getPackageVersionName, with 0 as the failure value, which AppInfo2 also
        // treats as not yet loaded.
        if (context != null && anotherString != null) {
            if (!anotherString.isEmpty()) {
                try {
                    final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(anotherString, 0);
                    if (packageInfo != null) {
                        versionCode = packageInfo.versionCode;
                    }
                    return versionCode;
                }
                catch (PackageManager.NameNotFoundException ex) {
                    ex.printStackTrace();
                    return 0;
                }
            }
        }
        return 0;
    }

    public static DisplayMetrics getDisplayMetrics2() {
        if (AndroidInstantRuntime.support(DeviceUtil.$ipChange, "5555")) {
            return (DisplayMetrics)DeviceUtil.$ipChange.ipc$dispatch("5555", new Object[0]);
        }
        // The new object is returned only when no Application is set, so callers then get a fresh
        // DisplayMetrics rather than the real screen metrics.
        final DisplayMetrics metrics = new DisplayMetrics();
        if (AppInfo2.getApplication() != null) {
            return AppInfo2.getApplication().getResources().getDisplayMetrics();
        }
        return metrics;
    }

    public static boolean isTablet() {
        if (AndroidInstantRuntime.support(DeviceUtil.$ipChange, "5668")) {
            return (boolean)DeviceUtil.$ipChange.ipc$dispatch("5668", new Object[0]);
        }
        // The low four bits of screenLayout at 3 or above mark a tablet. The answer is cached, so
        // later configuration changes are not picked up.
        if (TextUtils.isEmpty((CharSequence)DeviceUtil.deviceType)) {
            DeviceUtil.deviceType = (((AppInfo2.getApplication().getResources().getConfiguration().screenLayout & 0xF) >= 3) ? "tablet" : "phone");
        }
        return "tablet".equals(DeviceUtil.deviceType);
    }

    public static boolean checkClickEvent() {
        if (AndroidInstantRuntime.support(DeviceUtil.$ipChange, "5069")) {
            return (boolean)DeviceUtil.$ipChange.ipc$dispatch("5069", new Object[0]);
        }
        // Uses a one-second window.
        return checkClickEvent(1000L);
    }

    public static boolean checkClickEvent(final long n) {
        if (AndroidInstantRuntime.support(DeviceUtil.$ipChange, "5153")) {
            return (boolean)DeviceUtil.$ipChange.ipc$dispatch("5153", new Object[] { n });
        }
        DeviceUtil.currentClickTime = System.currentTimeMillis();
        // The gap must strictly exceed n, and the reference time moves on both paths. With n =
        // 1000, after a first true result, calls spaced 800 ms apart keep returning false, because
        // each call resets the reference.
        if (DeviceUtil.currentClickTime - DeviceUtil.lastClickTime > n) {
            DeviceUtil.lastClickTime = DeviceUtil.currentClickTime;
            return true;
        }
        DeviceUtil.lastClickTime = DeviceUtil.currentClickTime;
        return false;
    }

    public static boolean hasInternet() {
        if (AndroidInstantRuntime.support(DeviceUtil.$ipChange, "5633")) {
            return (boolean)DeviceUtil.$ipChange.ipc$dispatch("5633", new Object[0]);
        }
        // Returns true on the first network from getAllNetworkInfo in the CONNECTED state; a null
        // service or array gives false.
        final ConnectivityManager connectivityManager = (ConnectivityManager)AppInfo2.getApplication().getSystemService("connectivity");
        if (connectivityManager == null) {
            Logger2.debug("NetWorkState", "Unavailabel");
            return false;
        }
        final NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
        if (allNetworkInfo != null) {
            for (int i = 0; i < allNetworkInfo.length; ++i) {
                if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                    Logger2.debug("NetWorkState", "Availabel");
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isFastClick() {
        if (AndroidInstantRuntime.support(DeviceUtil.$ipChange, "5640")) {
            return (boolean)DeviceUtil.$ipChange.ipc$dispatch("5640", new Object[0]);
        }
        // Inverts a 500 ms check: returns true when this call comes within 500 ms of the previous
        // click call, and it moves the same timestamps that checkClickEvent uses.
        return !checkClickEvent(500L);
    }

    public static void setFullScreen(final AppCompatActivity appCompatActivity) {
        if (AndroidInstantRuntime.support(DeviceUtil.$ipChange, "5963")) {
            DeviceUtil.$ipChange.ipc$dispatch("5963", new Object[] { appCompatActivity });
            return;
        }
        // Returns quietly when the activity, its window or its decor view is missing.
        if (appCompatActivity == null) {
            return;
        }
        if (appCompatActivity.getWindow() == null) {
            return;
        }
        final Window window = appCompatActivity.getWindow();
        final View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }
        // The window flag and action bar hiding apply at every SDK level before the per-level
        // system UI setup.
        window.setFlags(1024, 1024);
        if (appCompatActivity.getSupportActionBar() != null) {
            appCompatActivity.getSupportActionBar().hide();
        }
        // Flags are given as raw integers. The branch depends on SDK_INT: below 19, 21 and up, or
        // 19 and 20, with the last two sharing the same system UI value.
        if (Build.VERSION.SDK_INT < 19) {
            decorView.setSystemUiVisibility(8);
        }
        else if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(201326592);
            decorView.setSystemUiVisibility(5894);
            window.addFlags(Integer.MIN_VALUE);
        }
        else if (Build.VERSION.SDK_INT >= 19) {
            decorView.setSystemUiVisibility(5894);
            window.addFlags(67108864);
            window.addFlags(134217728);
        }
    }

    public static String urlEncode(final String s) {
        if (AndroidInstantRuntime.support(DeviceUtil.$ipChange, "5064")) {
            return (String)DeviceUtil.$ipChange.ipc$dispatch("5064", new Object[] { s });
        }
        // Null, empty or whitespace-only input gives "". Other input is form-encoded as UTF-8 by
        // URLEncoder, so spaces become "+". An encoding failure also gives "".
        if (s != null) {
            if (s.trim().length() != 0) {
                try {
                    return URLEncoder.encode(s, "UTF-8");
                }
                catch (UnsupportedEncodingException ex) {}
                catch (NullPointerException ex2) {}
                return "";
            }
        }
        return "";
    }

    public static boolean isNetworkAvailable() {
        if (AndroidInstantRuntime.support(DeviceUtil.$ipChange, "5663")) {
            return (boolean)DeviceUtil.$ipChange.ipc$dispatch("5663", new Object[0]);
        }
        // Looks only at the active network and also counts it while it is still connecting.
        final NetworkInfo activeNetworkInfo = ((ConnectivityManager)AppInfo2.getApplication().getSystemService("connectivity")).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public static boolean isWifi() {
        if (AndroidInstantRuntime.support(DeviceUtil.$ipChange, "5671")) {
            return (boolean)DeviceUtil.$ipChange.ipc$dispatch("5671", new Object[0]);
        }
        final NetworkInfo activeNetworkInfo = ((ConnectivityManager)AppInfo2.getApplication().getSystemService("connectivity")).getActiveNetworkInfo();
        // True only when the active network's type is 1.
        return activeNetworkInfo != null && activeNetworkInfo.getType() == 1;
    }

    public static String getCurProcessName(final Context context) {
        if (AndroidInstantRuntime.support(DeviceUtil.$ipChange, "5547")) {
            return (String)DeviceUtil.$ipChange.ipc$dispatch("5547", new Object[] { context });
        }
        // Matches this process's pid against the running app processes. Returns null when the
        // service or the list is missing or when no entry matches.
        final int pid = android.os.Process.myPid();
        final ActivityManager activityManager = (ActivityManager)context.getSystemService("activity");
        if (activityManager == null) {
            return null;
        }
        final List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return null;
        }
        for (final ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
            if (runningAppProcessInfo.pid == pid) {
                return runningAppProcessInfo.processName;
            }
        }
        return null;
    }

    public static int getNetworkType() {
        if (AndroidInstantRuntime.support(DeviceUtil.$ipChange, "5560")) {
            return (int)DeviceUtil.$ipChange.ipc$dispatch("5560", new Object[0]);
        }
        final NetworkInfo activeNetworkInfo = ((ConnectivityManager)AppInfo2.getApplication().getSystemService("connectivity")).getActiveNetworkInfo();
        // Type 1 maps to 1000. Type 0 returns its subtype when that is from 1 to 15 and 0
        // otherwise. No active network, or any other type, gives 0.
        if (activeNetworkInfo != null) {
            if (activeNetworkInfo.getType() == 1) {
                return 1000;
            }
            if (activeNetworkInfo.getType() == 0) {
                int n = 0;
                switch (activeNetworkInfo.getSubtype()) {
                    default: {
                        return n;
                    }
                    case 15: {
                        n = 15;
                        return n;
                    }
                    case 14: {
                        n = 14;
                        return n;
                    }
                    case 13: {
                        n = 13;
                        return n;
                    }
                    case 12: {
                        n = 12;
                        return n;
                    }
                    case 11: {
                        n = 11;
                        return n;
                    }
                    case 10: {
                        n = 10;
                        return n;
                    }
                    case 9: {
                        n = 9;
                        return n;
                    }
                    case 8: {
                        n = 8;
                        return n;
                    }
                    case 7: {
                        n = 7;
                        return n;
                    }
                    case 6: {
                        n = 6;
                        return n;
                    }
                    case 5: {
                        n = 5;
                        return n;
                    }
                    case 4: {
                        n = 4;
                        return n;
                    }
                    case 3: {
                        n = 3;
                        return n;
                    }
                    case 2: {
                        n = 2;
                        return n;
                    }
                    case 1: {
                        n = 1;
                        return n;
                    }
                }
            }
        }
        return 0;
    }

    public static String getShortMd5(String md5Hex) {
        if (AndroidInstantRuntime.support(DeviceUtil.$ipChange, "5939")) {
            return (String)DeviceUtil.$ipChange.ipc$dispatch("5939", new Object[] { md5Hex });
        }
        // Null or empty input comes back unchanged.
        if (TextUtils.isEmpty((CharSequence) md5Hex)) {
            return md5Hex;
        }
        md5Hex = com.alibaba.analytics.utils.k.getMd5Hex(md5Hex.getBytes());
        // 取32位MD5的中间16位
        if (md5Hex.length() == 32) {
            // Keeps characters 8 through 23; a result of any other length is returned whole.
            md5Hex = md5Hex.substring(8, 24);
        }
        return md5Hex;
    }
}
