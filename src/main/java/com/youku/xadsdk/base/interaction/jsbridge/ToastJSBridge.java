/*
 * For the "showToast" action, shows the page's "msg" text as a short toast through ToastManager,
 * using the SDK application context.
 */
package com.youku.xadsdk.base.interaction.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.widget.Toast;

import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.ui.ToastManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ToastJSBridge extends WVApiPlugin {
    //JSBridge名字
    public static final String PLUGIN_NAME = "XAdJSBridge";
    private static final String ACTION_NAME = "showToast";
    private static final String MSG = "msg";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if (DebugConfig.debugLog) {
            LogUtils.d("XAdJSBridge", "execute: action = " + action + ", params = " + params);
        }
        // Returns true only when a toast was requested; any other action, a missing "msg" or
        // malformed JSON returns false.
        if (TextUtils.equals(ACTION_NAME, action)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                if (jsonObject.has(MSG)) {
                    String msg = jsonObject.getString(MSG);
                    ToastManager.showToast(AdSdkManager.getInstance().getAppContext(), msg, Toast.LENGTH_SHORT);
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
