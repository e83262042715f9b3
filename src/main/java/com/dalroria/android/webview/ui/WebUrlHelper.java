/*
 * Static helpers that classify URL strings by scheme prefix, pass URLs to the passport module or
 * to external apps, and rewrite payment deep links on one Android release. The prefix checks
 * lowercase their input and return false for null or empty strings. shouldIntercept instead
 * defaults to true.
 */
package com.dalroria.android.webview.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.uc.webview.export.WebView;
import com.youku.usercenter.passport.api.Passport;
import com.yc.sdk.base.ChildConfig;

public class WebUrlHelper {

    /**
     * Any exception from the passport call counts as not handled and returns false.
     */
    public static boolean handleOverrideUrlLoading(Activity activity, WebView webView, String url) {
        try {
            return Passport
                    .shouldOverrideUrlLoading(webView, url);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 打开外部应用
     */
    public static boolean openInExternalApp(Fragment fragment, String action) {
        if (fragment == null || action == null) {
            return false;
        }
        Uri uri = Uri.parse(action);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // On devices flagged by ChildConfig, the intent is resolved first and started from the
        // activity. If nothing resolves or the activity is gone, control falls through to the
        // fragment launch below.
        if (ChildConfig.isSpecialDevice()){
            Activity activity = fragment.getActivity();
            if (activity != null){
                if (intent.resolveActivity(activity.getPackageManager()) != null){
                    activity.startActivity(intent);
                    return true;
                }
            }
        }
        // ActivityNotFoundException is the only failure mapped to false; other exceptions from
        // startActivity propagate to the caller.
        try {
            fragment.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }


    public static boolean isHttpUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            return url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://");
        }
        return false;
    }


    public static boolean isAlipayUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // The second prefix has no colon, so it matches everything the first does plus any
            // longer scheme that starts with the same letters.
            return url.toLowerCase().startsWith("alipays:") || url.toLowerCase().startsWith("alipay");
        }
        return false;
    }

    public static boolean isWeixinUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            return url.toLowerCase().startsWith("weixin:");
        }
        return false;
    }

    public static boolean isYoukuInternalUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            return url.toLowerCase().startsWith("youku://http") || url.toLowerCase().startsWith("youku://weex");
        }
        return false;
    }

    public static boolean isYoukuPlayUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            return url.toLowerCase().startsWith("youku://play");
        }
        return false;
    }

    public static String buildChildDetailUrl(Uri url) {
        // Expects a non-null Uri. E.g. vid=abc gives the detail link with videoID=abc; a missing
        // or empty vid returns "" rather than null.
        String id = url.getQueryParameter("vid");
        if (!TextUtils.isEmpty(id)) {
            return "youkukids://child/detail?videoID=" + id;
        }
        return "";
    }

    public static boolean shouldIntercept(String action) {
        if (!TextUtils.isEmpty(action)) {
            Uri uri = Uri.parse(action);
            // The flag defaults to true when absent; Uri treats only "false" or "0", ignoring
            // case, as false. An empty action also intercepts.
            return uri.getBooleanQueryParameter("isIntercept", true);
        }
        return true;
    }

    /**
     * Android 8.0 (API 26) 上将支付跳转地址替换为 no_trans_payment
     */
    public static String fixPaymentUrlForAndroidO(String url) {
        // Runs only on exactly API 26; other versions return the url unchanged.
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O
                && !TextUtils.isEmpty(url)) {
            //替换支付和半屏支付跳转
            if (url.startsWith("youkukids://vipcenter/payment")) {
                url = url.replace("youkukids://vipcenter/payment",
                        "youkukids://vipcenter/no_trans_payment");
            }
            // replace swaps every occurrence of the prefix, not only the leading one. After the
            // first rewrite the url no longer starts with this prefix, so at most one branch
            // applies.
            if (url.startsWith("youkukids://vipcenter/halfscreen")) {
                url = url.replace("youkukids://vipcenter/halfscreen",
                        "youkukids://vipcenter/no_trans_payment");
            }
        }
        return url;
    }
}
