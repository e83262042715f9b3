/*
 * Exposes "getDeviceInfo" and "nativeOpen" to web pages. initialize creates the device-info
 * handler, and execute needs it to have run because getDeviceInfo is delegated to that handler.
 * nativeOpen takes a URL from the "url" field of a JSON object or from the raw parameter, requires
 * a scheme and a passing check on the current page URL, then sends play URLs through
 * jumpYoukuPlayerUrl and every other URL through RouterUtils.
 */
package com.dalroria.android.webview.wvplugin;

import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.taobao.android.nav.Nav;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.module.IToast;
import com.yc.sdk.module.route.RouterUtils;
import com.dalroria.android.webview.ui.WebUrlHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class DYKBaseJSBridge extends WVApiPlugin {

    /**
     * Created only when null, so a second initialize keeps the first handler and the Context it
     * was built with.
     */
    private DeviceInfoJSBridge DeviceInfoJSBridge;

    private static final String URL = "url";

    @Override
    public void initialize(Context context, IWVWebView webView) {
        super.initialize(context, webView);
        Logger2.error("DYKBaseJSBridge", "initialize方法调用");
        if (DeviceInfoJSBridge == null) {
            DeviceInfoJSBridge = new DefaultDeviceInfoJSBridge(context);
        }
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        Logger2.error("DYKBaseJSBridge", "execute方法调用");
        // Null params become "" before dispatch, so the delegates never receive null.
        if (params == null) {
            params = "";
        }
        if (action.equals("getDeviceInfo")) {
            DeviceInfoJSBridge.getDeviceInfo(params, callback);
            Logger2.error("DYKBaseJSBridge", "JS实现了" + action + "方法");
            return true;
        } else if ("nativeOpen".equals(action)) {
            nativeOpen(params, callback);
            return true;
        }
        Logger2.error("DYKBaseJSBridge", "JS没有实现" + action + "方法");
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
        WebUrlHelper.isYoukuPlayUrl(uri);
        Uri nativeUri = Uri.parse(uri);
        // Uri.parse does not reject malformed input, so a schemeless string such as "detail?id=1"
        // is turned away here instead.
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
        if (WebUrlHelper.isYoukuPlayUrl(uri)) {
            if (!jumpYoukuPlayerUrl(context, uri)) {
                callback.error();
                return;
            }
        } else {
            RouterUtils.openRoute(context, uri);
        }
        callback.success();
    }

    /**
     * Returns the result of nav.aR for the built child detail URL; when buildChildDetailUrl gives
     * an empty string it shows a toast and returns false, which nativeOpen turns into
     * callback.error().
     */
    private boolean jumpYoukuPlayerUrl(Context context, String uriStr) {
        Uri nativeUri = Uri.parse(uriStr);
        String url = WebUrlHelper.buildChildDetailUrl(nativeUri);
        if (!TextUtils.isEmpty(url)) {
            final Nav nav = Nav.a(context);
            return nav.aR(url);
        } else {
            ServiceManager.getService(IToast.class).makeText(context, "出错啦，请前往优酷app观看", 1);
            return false;
        }
    }
}
