/*
 * Handles three bridge actions for a web page: closing the hosting Activity, opening the native
 * share popup from JSON fields, and passing a data string to a callback the host registered with
 * this plugin's entry in the plugin manager. execute dispatches on the action name and returns
 * true only when it handled the call; false lets the bridge treat the action as unhandled.
 */
package com.dalroria.android.webview.wvplugin;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;

import com.yc.foundation.util.Logger2;
import com.yc.sdk.business.share.WebImagePath;
import com.yc.sdk.business.share.WebShareInfo;
import com.dalroria.android.share.ShareHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ChildBaseWindvane extends WVApiPlugin {

    private static final String TAG = "ChildBaseWindvane";
    public static final String PLUGIN_NAME = "__ykc_jsBridge";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // "goBack" returns true even when mContext is not an Activity, in which case nothing is
        // closed.
        if ("goBack".equals(action)) {
            if (mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
            return true;
        } else if (action.equals("sharePopShow")) {
            if (TextUtils.isEmpty(params) || TextUtils.isEmpty(action)) {
                return false;
            } else {
                try {
                    // getString throws JSONException when any of title, content, url or
                    // thumbImageUrl is missing, so all four keys are required; a payload without
                    // thumbImageUrl logs and returns false with no popup.
                    JSONObject json = new JSONObject(params);
                    WebShareInfo webShareInfo = new WebShareInfo();
                    webShareInfo.setTitle(json.getString("title"));
                    webShareInfo.setDescription(json.getString("content"));
                    webShareInfo.setWebUrl(json.getString("url"));
                    webShareInfo.setImagePath(new WebImagePath(json.getString("thumbImageUrl")));
                    ShareHelper.getInstance().showSharePopup(mContext, webShareInfo);
                    return true;
                } catch (JSONException e) {
                    Logger2.debug("SharePopJSBridge", e.getMessage());
                    return false;
                }
            }
        } else if (action.equals("shareDataLoaded")) {
            // The host must register this plugin with an Object[] parameter whose first element
            // implements IWVCallback; any other shape falls through to return false without
            // touching callback.
            WVPluginManager.WVPluginInfo info = WVPluginManager.getPluginInfo(PLUGIN_NAME);
            if (info != null) {
                Object paramObj = info.getParamObj();
                if (paramObj instanceof Object[]) {
                    Object[] arr = (Object[]) paramObj;
                    if (arr.length > 0) {
                        Object callbackObj = arr[0];
                        if (callbackObj instanceof IWVCallback) {
                            IWVCallback callback1 = (IWVCallback) callbackObj;
                            callback1.onDataLoaded(params);
                            callback.success();
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Implemented by the host to receive the raw params string of a "shareDataLoaded" call.
     */
    public interface IWVCallback {
        void onDataLoaded(final String data);
    }
}
