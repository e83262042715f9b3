/*
 * Static helpers for the payment flow. They cover click throttling on shared timestamps, Alipay
 * result-message filtering, a WeChat availability check that shows a dialog, an http(s) URL test,
 * number and string helpers, and installed-package checks. lastTime and nowTime are the only
 * state, public and shared by every caller of isIntervalElapsed.
 */
package com.youku.paysdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.youku.widget.YoukuDialog;

/**
 * 支付相关的小工具
 *
 */
public class PayUtils {

    /**
     * Time in ms of the last isIntervalElapsed call; it starts at 0, so the first call after class
     * load passes.
     */
    public static long lastTime;

    public static long nowTime;

    public static final String TAG = "a";


    /**
     * 按钮点击间隔判断，间隔为1000毫秒
     *
     * @return true 达到间隔，false没达到
     */
    public static boolean shouldThrottle() {
        // Returns true when more than 1000 ms have passed since the previous call, meaning the
        // click may go ahead.
        return isIntervalElapsed(1000);
    }

    /**
     * 距上次调用是否超过指定间隔，无论结果如何都会刷新上次调用时间
     * @param interval
     * @return true 达到间隔，false没达到
     */
    public static boolean isIntervalElapsed(long interval){
        PayUtils.nowTime = System.currentTimeMillis();
        // Strictly greater, so exactly 1000 ms is not enough. Trace: lastTime 5000, now 5800, so
        // 800 fails and lastTime becomes 5800; a tap at 6700 gives 900 and fails again, so steady
        // tapping keeps pushing the window.
        if (PayUtils.nowTime - PayUtils.lastTime > interval){
            PayUtils.lastTime = PayUtils.nowTime;
            return true;
        }
        PayUtils.lastTime = PayUtils.nowTime;
        return false;
    }


    public static String getAliPayErrorMsg(Context context, String result, String resMsg) {
        String resultMsg = resMsg;
        if (!TextUtils.isEmpty(result)) {
            // Any of these four result codes clears the message so the caller gets ""; an empty
            // result or any other code returns resMsg unchanged.
            if ("4000".equals(result)
                    || "8000".equals(result)
                    || "6001".equals(result)
                    || "6002".equals(result)) {
                resultMsg = "";
            }
        }
        return resultMsg;
    }


    /**
     * 检查微信是否安装且版本支持，不满足时弹框
     *
     * @param activity
     * @param msgApi
     */
    public static boolean checkWxAvailable(Activity activity, IWXAPI msgApi) {
        // Null arguments return false without showing a dialog.
        if (msgApi == null || activity == null) {
            return false;
        }
        boolean inst = msgApi.isWXAppInstalled();
        // Both checks run before any dialog. A missing app takes precedence over the version
        // check, so at most one dialog is shown.
        boolean sup = msgApi.getWXAppSupportAPI() >= 0x22000001;
        if (!inst) {
            YoukuDialog mMobileDialog = new YoukuDialog(activity,
                    YoukuDialog.TYPE.normal);
            mMobileDialog.show();
        } else if (!sup) {
            YoukuDialog mMobileDialog = new YoukuDialog(activity,
                    YoukuDialog.TYPE.normal);
            mMobileDialog.show();
        }
        return inst && sup;
    }

    /**
     * 判断是否为http/https url
     *
     * @param url 待检查的字符串
     * @return true if valid http url
     */
    public static boolean isHttpUrl(String url) {
        boolean URLExist = false;
        try {
            Uri uri = Uri.parse(url);
            LogUtils2.debug(TAG, "isUrl().getScheme():" + uri.getScheme());
            String scheme = uri.getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                URLExist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return URLExist;
    }





    /**
     * @param str 目标字符串
     * @return true 可以转为数字，false不能
     * 判断是否是数字（是否可以转换为数字）
     */
    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            // Must fit an int: "-7" gives true; "1.5", " 12" and "3000000000" give false, and each
            // failure prints a stack trace.
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 商品代码去掉首尾空白，空时返回""
     */
    public static String formatProductCode(String productCode) {
        // Null or "" gives ""; a blank string such as "  " is not empty to isEmpty but trims to
        // "".
        return TextUtils.isEmpty(productCode) ? "" : productCode.trim();
    }

    public static String removeLastChar(String str) {
        String removeKeyword = "";
        // Drops exactly one character: "abc" gives "ab", "a" gives "", and null or "" gives "".
        if (!TextUtils.isEmpty(str)) {
            removeKeyword = str.substring(0, str.length() - 1);
        }
        return removeKeyword;
    }

    public static boolean isAlipayInstalled(Context ctx) {
        return isAppInstalled(ctx, "com.eg.android.AlipayGphone");
    }

    public static boolean isAppInstalled(Context ctx, String uri) {
        PackageManager pm = ctx.getPackageManager();
        boolean installed = false;
        try {
            // Lookup with flags 0. An unknown package gives false; ctx must be non-null, and
            // exceptions other than NameNotFoundException are not caught here.
            PackageInfo info = pm.getPackageInfo(uri, 0);
            if (info != null) {
                installed = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }


}
