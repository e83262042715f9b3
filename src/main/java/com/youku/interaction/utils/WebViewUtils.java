/*
 * Every launch method, whatever container its name mentions, builds the same intent for
 * SystemWebActivity, and a failure to start is logged, not thrown. The cookie helpers write to the
 * platform CookieManager and flush it so the values persist.
 */
package com.youku.interaction.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

import com.uc.webview.export.WebSettings;
import com.youku.phone.SystemWebActivity;

/**
 * Opens web pages in the app's web activity (every kind of web container the callers name opens
 * there, with the url under "url" in the extras), and keeps the web cookies.
 */
public class WebViewUtils {
    private static final String TAG = "WebViewUtils";
    private static final String DEFAULT_COOKIE_URL = "http://www.videoapp.example";

    /**
     * Caller params go in first, so a "url" key inside them is replaced by the url argument.
     */
    private static Intent webIntent(Context context, String url, Bundle params) {
        Intent intent = new Intent(context, SystemWebActivity.class);
        if (params != null) {
            intent.putExtras(params);
        }
        intent.putExtra("url", url);
        // Starting an activity from a context that is not an activity, such as the application,
        // needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private static void launch(Context context, String url, Bundle params) {
        // A null context or an empty url is a silent no-op.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            context.startActivity(webIntent(context, url, params));
        } catch (Throwable e) {
            Log.e(TAG, "launch web view failed: " + url, e);
        }
    }

    public static void launchInteractionWebView(Context context, String url, Bundle bundle) {
        launch(context, url, bundle);
    }

    /**
     * Needs an Activity so the result comes back to it; webIntent then never adds the new-task
     * flag.
     */
    public static void launchInteractionWebViewForResult(Activity activity, String url, Bundle params, int requestCode) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            activity.startActivityForResult(webIntent(activity, url, params), requestCode);
        } catch (Throwable e) {
            Log.e(TAG, "launch web view for result failed: " + url, e);
        }
    }

    public static void launchWindVaneWebView(Context context, String url) {
        launch(context, url, null);
    }

    public static void launchWindVaneWebView(Context context, String url, Bundle params) {
        launch(context, url, params);
    }

    public static void launchUCWebView(Context context, String url) {
        launch(context, url, null);
    }

    public static void launchUCWebView(Context context, String url, Bundle params) {
        launch(context, url, params);
    }

    /** The hybrid container needs no set-up here: pages open in the app's own web activity. */
    public static void initWindVane() {
    }

    /**
     * settings must not be null; there is no guard.
     */
    public static String getUserAgentForUC(WebSettings settings) {
        return settings.getUserAgentString();
    }

    /** Only http and https pages with a host are opened. */
    public static boolean isYKTrustUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // A file or javascript url fails on its scheme, and an http url with no host fails on the
        // host check.
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) && !TextUtils.isEmpty(uri.getHost());
    }

    public static void clearAllCookies() {
        CookieManager manager = CookieManager.getInstance();
        // Passing null means no callback for the removal result; flush then writes the store.
        manager.removeAllCookies(null);
        manager.flush();
    }

    public static void setCookie4Default(Context context, String cookie) {
        setCookie(context, DEFAULT_COOKIE_URL, cookie);
    }

    /** Each "name=value" pair of the cookie string is set for the url. */
    public static void setCookie(Context context, String url, String cookie) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(cookie)) {
            return;
        }
        CookieManager manager = CookieManager.getInstance();
        // Cookies are accepted before any pair is set.
        manager.setAcceptCookie(true);
        // Example: "a=1; ;b=2" splits into "a=1", " " and "b=2"; the blank piece is skipped and
        // the others are trimmed.
        for (String pair : cookie.split(";")) {
            if (!TextUtils.isEmpty(pair.trim())) {
                manager.setCookie(url, pair.trim());
            }
        }
        manager.flush();
    }
}
