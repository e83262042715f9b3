/*
 * Answers "nativeOpen" by validating a URL and passing it to a Nav call chain, and accepts
 * "getDeviceInfo" and "getAppInfo" by returning true without calling the callback. The URL comes
 * from the "url" field of a JSON object or, when params is not JSON, from params itself. A
 * successful open is also reported to AnalyticsTracker together with the URL of the requesting
 * page.
 */
package com.dalroria.android.webview.wvplugin;

import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.taobao.android.nav.Nav;
import com.yc.foundation.util.Logger2;
import com.youku.analytics.AnalyticsTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class YKBase extends WVApiPlugin {
    private static final String TAG = "YKWeb.YKBase";
    public static final String PLUGIN_NAME = "DYKBaseJSBridge";
    private static final String URL = "url";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("getDeviceInfo".equals(action)) {
            return true;
        } else if ("nativeOpen".equals(action)) {
            nativeOpen(params, callback);
            return true;
        } else if ("getAppInfo".equals(action)) {
            return true;
        }
        return false;
    }

    private void nativeOpen(final String params, WVCallBackContext callback) {
        String uri = params;
        try {
            JSONObject data = new JSONObject(params);
            uri = data.optString(URL);
        } catch (JSONException e) {
            // Not JSON: the raw parameter is used as the URL.
        }
        if (TextUtils.isEmpty(uri)) {
            callback.error();
            return;
        }
        Uri nativeUri = Uri.parse(uri);
        if (TextUtils.isEmpty(nativeUri.getScheme())) {
            callback.error();
            return;
        }
        // Only pages on the container's trusted hosts may open native pages.
        if (!android.taobao.windvane.config.m.q(mWebView.getUrl())) {
            callback.error();
            return;
        }
        Context context = mWebView.getContext();
        // Success or error follows the boolean from this Nav call chain; tracking runs only when
        // it is true.
        if (Nav.a(context).b().d(nativeUri)) {
            try {
                // Tracking failures are caught and logged so they cannot turn a completed open
                // into an error reply.
                AnalyticsTracker.trackNativeOpen(uri, mWebView.getUrl());
            } catch (Throwable tr) {
                Logger2.error(TAG, tr);
            }
            callback.success();
        } else {
            callback.error();
        }
    }
}
