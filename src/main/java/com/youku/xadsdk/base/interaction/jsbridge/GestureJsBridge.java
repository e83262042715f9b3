/*
 * Relays the page's "gestureInteraction" result code to one static GestureCallback. The code is
 * meant to be one of the GESTURE_INTERACTION_* values but is passed on unchecked.
 * setGestureCallback replaces and dispose clears the class-wide callback, so all instances share
 * it.
 */
package com.youku.xadsdk.base.interaction.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.xadsdk.DebugConfig;

import org.json.JSONObject;

public class GestureJsBridge extends WVApiPlugin {
    private static final String TAG = "GestureJsBridge";
    public static final String PLUGIN_NAME = "GestureJsBridge";
    // interactive result
    public static final int GESTURE_INTERACTION_START = -1;
    public static final int GESTURE_INTERACTION_END_CLICK = 0;
    public static final int GESTURE_INTERACTION_END_SUCCESS = 1;
    public static final int GESTURE_INTERACTION_END_FAIL = 2;

    public interface GestureCallback {
        void onCallBack(int result);
    }

    private static final String ACTION_NAME = "gestureInteraction";
    private static final String ACTION_RESULT = "result";

    /**
     * Static, so the last registered callback receives results from every instance.
     */
    private static GestureCallback sGestureCallback;

    public static void setGestureCallback(GestureCallback callback) {
        sGestureCallback = callback;
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext
            callbackContext) {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "execute: action = " + action + ", params = " + params);
        }
        if (TextUtils.equals(ACTION_NAME, action)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                // A missing or non-integer "result" throws here and is only logged, so the
                // callback is not called.
                int result = jsonObject.getInt(ACTION_RESULT);
                if (sGestureCallback != null) {
                    sGestureCallback.onCallBack(result);
                }
            } catch (Exception e) {
                LogUtils.d(TAG, "execute exception, action = " + action, e);
            }
        }
        // Returns false in every case, including after the callback has run.
        return false;
    }


    /**
     * Call when the owner goes away, so the static field no longer holds its callback.
     */
    public static void dispose() {
        sGestureCallback = null;
    }
}
