/*
 * Static helpers for the pay SDK: liveness checks for activities, services and other contexts, a
 * process-wide time throttle, http/https URL detection and query lookup, network and version
 * queries, a pixel conversion, and an H5 pay broadcast. buildInfo assembles the underscore-joined
 * client info string that PayAlarmReporter attaches to its reports, reading the pay type, app
 * version, current page, vip version, utdid, page name and client time from several singletons.
 * The throttle keeps its state in two public static fields that every caller in the process
 * shares.
 */
package com.youku.android.paysdk.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.youku.android.paysdk.PayApplication;
import com.youku.android.paysdk.PayUiManager;
import com.youku.android.paysdk.payManager.PayRegisterManager;
import com.youku.middlewareservice.provider.ut.UtdidProvider;
import com.youku.vip.lib.utils.VipVersionConfig;

import java.util.List;

/**
 * Util class
 */
public class PayCommonUtil {

    public static final String TAG = "f";

    /**
     * Determine if the activity is in use
     *
     * @param activity
     * @return true if it is in use
     */
    public static boolean isActivityAlive(Activity activity) {
        // An activity counts as alive only when it is non-null, not finishing, not restricted and
        // has a window.
        return activity != null && !activity.isFinishing() && !activity.isRestricted() && (activity.getWindow() != null);
    }

    /**
     * Activities go through isActivityAlive, and services are looked up by their class name among
     * running services. An Application is always alive, while any other context type, such as a
     * plain wrapper, is treated as not alive.
     */
    public static boolean isContextAlive(Context context) {
        if (context == null) return false;

        if (context != null && context instanceof Activity) {
            return isActivityAlive((Activity) context);
        } else if (context != null && context instanceof Service) {
            return isServiceRunning(context, context.getClass().getName());
        } else if (context != null && context instanceof Application) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares serviceName exactly with each running service's component class name; an empty list
     * or no match returns false.
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(Integer.MAX_VALUE);
        if (runningService.size() <= 0) {
            return false;
        }
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Time of the previous throttle check, shared by all callers of isIntervalElapsed.
     */
    public static long lastCheckMillis;

    public static long nowMillis;

    /**
     * @return true已过更新间隔
     */
    public static boolean isThrottleAllowed() {
        // Uses a fixed interval of 1000 ms.
        return isIntervalElapsed(1000L);
    }

    /**
     * Returns true only when more than interval ms have passed since the previous call, but every
     * call updates lastCheckMillis. With interval 1000 and calls at 0, 800 and 1600 ms, the second
     * and third calls both return false because each one measures from the call just before it; a
     * call at 2700 then returns true.
     */
    public static boolean isIntervalElapsed(long interval) {
        nowMillis = System.currentTimeMillis();
        if ((nowMillis - lastCheckMillis) > interval) {
            lastCheckMillis = nowMillis;
            return true;
        }
        lastCheckMillis = nowMillis;
        return false;
    }

    /**
     * 是否为Url
     *
     * @param url
     * @return
     */
    public static boolean isHttpUrl(String url) {
        // Any parse failure leaves the result false; only the http and https schemes count, in any
        // letter case.
        boolean isUrl = false;
        try {
            Uri uri = Uri.parse(url);
            YKPayLog.debug(TAG, "isUrl().getScheme():" + uri.getScheme());
            if ("http".equalsIgnoreCase(uri.getScheme())
                    || "https".equalsIgnoreCase(uri.getScheme())) {
                isUrl = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isUrl;
    }

    /**
     * 获取url中的param
     *
     * @param url
     * @param paramName
     * @return
     */
    public static String getUrlParam(String url, String paramName) {
        if (isHttpUrl(url)) {
            String[] urlStrings = url.split("\\?");
            if (urlStrings.length < 2) {
                return "";
            }
            String paramAll = urlStrings[1];
            String[] params = paramAll.split("&");
            if (null != params && params.length > 0) {
                for (int i = 0; i < params.length; i++) {
                    String[] param = params[i].split("=");
                    if (null != param && param.length > 0) {
                        if (paramName.equals(param[0])) {
                            return param.length > 1 ? param[1] : "";
                        }
                    }
                }
            }
        }
        return "";
    }

    public static String buildBaseInfo() {
        return buildInfo("");
    }

    /**
     * Produces "user=<type>_appVersion=<v>_from=<page>_vipVersion=<v>_utdid=<id>", then
     * "_message=<msg>" when msg is non-empty, "_pageName=<activity>" when an activity is current,
     * and finally "_clientTime=<millis>". If a step throws, the fields appended so far are still
     * returned.
     */
    public static String buildInfo(String msg) {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            stringBuffer.append("user=" + PayRegisterManager.getInstance().getCurrentType());
            // The app version is read through the current activity, so it is "" when no activity
            // is current.
            stringBuffer.append("_appVersion=" + getAppVersionName(PayApplication.getInstance().getCurrentActivity()));
            stringBuffer.append("_from=" + PayUiManager.getInstance().getCurrentPage());
            stringBuffer.append("_vipVersion=" + getVipVersion());
            stringBuffer.append("_utdid=" + UtdidProvider.getUtdid());
            if (!TextUtils.isEmpty(msg)) {
                stringBuffer.append("_message=" + msg);
            }
            if (PayApplication.getInstance().getCurrentActivity() != null && PayApplication.getInstance().getCurrentActivity().getClass() != null) {
                stringBuffer.append("_pageName=" + PayApplication.getInstance().getCurrentActivity().getClass().getSimpleName());
            }
            stringBuffer.append("_clientTime=" + System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuffer.toString();
    }

    /**
     * Returns the simple class name of the current activity, or "" when there is none.
     */
    public static String getCurrentPageName() {
        if (PayApplication.getInstance().getCurrentActivity() != null && PayApplication.getInstance().getCurrentActivity().getClass() != null) {
            return PayApplication.getInstance().getCurrentActivity().getClass().getSimpleName();
        }
        return "";
    }

    /**
     * @param context
     * @return 当前是否有网络
     */
    public static boolean isNetworkConnected(Context context) {
        // Returns true only for a non-null context whose active network info exists and reports
        // itself available.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Returns "" for a null context or a failed lookup, and otherwise the versionName of this
     * app's package.
     */
    public static String getAppVersionName(Context context) {
        if (context == null) {
            return "";
        }
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getVipVersion() {
        String vipVersion = VipVersionConfig.vipVersion;
        return TextUtils.isEmpty(vipVersion) ? "" : vipVersion;
    }

    /**
     * px转dp
     *
     * @param context
     * @param pxValue
     * @return
     */
    public static int px2dip(Context context, float pxValue) {
        // Divides by the screen density and adds 0.5 before truncating. At density 2.0, 30 px
        // gives 15.5, which becomes 15, and 31 px gives 16.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * The broadcast is limited to this app's package and carries vip_type 1, orderDetail and
     * orderId. When context is null it returns false and nothing is sent.
     */
    public static boolean sendH5PayBroadcast(Context context, String orderDetail, String orderId) {
        if (context != null) {
            Intent mIntent = new Intent("com.youku.action.H5_PAY");
            mIntent.setPackage(context.getPackageName());
            mIntent.putExtra("vip_type", 1);
            mIntent.putExtra("orderDetail", orderDetail);
            mIntent.putExtra("orderId", orderId);
            context.sendBroadcast(mIntent);
            return true;
        }
        return false;
    }


}
