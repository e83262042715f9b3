/*
 * Handles only the "showShareView" action, building share info from JSON fields and opening the
 * native share popup; any other action returns false so the bridge treats it as unhandled.
 */
package com.dalroria.android.webview.wvplugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.yc.foundation.util.Logger2;
import com.yc.sdk.business.share.WebImagePath;
import com.yc.sdk.business.share.WebShareInfo;
import com.dalroria.android.share.ShareHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class WVBehavioursBridge extends WVApiPlugin {
    public static final String PLUGIN_NAME = "WVBehavioursBridge";

    @Override
    public boolean execute(String action, String params, final WVCallBackContext callback) {
        if ("showShareView".equals(action)) {
            // Empty or null params return false without calling callback.
            if (TextUtils.isEmpty(params)) {
                return false;
            } else {
                try {
                    JSONObject json = new JSONObject(params);
                    final WebShareInfo webShareInfo = new WebShareInfo();
                    // optString turns missing keys into "", so only a payload that is not a JSON
                    // object reaches the catch; {"url":"x"} opens the popup with empty title,
                    // description and thumbnail.
                    webShareInfo.setTitle(json.optString("titleText"));
                    webShareInfo.setDescription(json.optString("descText"));
                    webShareInfo.setWebUrl(json.optString("url"));
                    webShareInfo.setImagePath(new WebImagePath(json.optString("thumbnailUrl")));
                    ShareHelper.getInstance().showSharePopup(mContext, webShareInfo);
                    return true;
                } catch (JSONException e) {
                    Logger2.debug("SharePopJSBridge", e.getMessage());
                    return false;
                }
            }
        }
        return false;
    }
}
