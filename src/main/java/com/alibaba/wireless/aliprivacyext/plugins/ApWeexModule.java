/*
 * Exposes three privacy calls to Weex scripts under the module name privacyManager: opening
 * authorization settings, reading authorization status and requesting authorization. Each JS
 * method passes its argument string and the Weex instance's context to a PluginCore built with the
 * WX result codes. It then turns the core's success or error map into a call of the matching JS
 * callback. registerSelf must run before scripts can reach the module, and the static flag keeps
 * later calls from registering it again.
 */
package com.alibaba.wireless.aliprivacyext.plugins;

import com.alibaba.wireless.aliprivacy.PrivacyLog;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ApWeexModule extends WXModule {
    public static final String RET_SUCCESS = "WX_SUCCESS";
    public static final String RET_PARAM_ERR = "WX_PARAM_ERR";
    public static final String RET_FAILED = "WX_FAILED";

    /**
     * Shared by every instance and set only after a successful registration, so a failed attempt
     * can be retried on a later call.
     */
    private static AtomicBoolean hasRegistered = new AtomicBoolean(false);
    private PluginCore pluginCore;

    public ApWeexModule() {
        pluginCore = new PluginCore(RET_SUCCESS, RET_PARAM_ERR, RET_FAILED);
    }

    /**
     * Being synchronized around the flag check means two threads cannot both pass the check and
     * register twice. A WXException leaves the flag false and is only printed, not thrown.
     */
    public static synchronized void registerSelf() {
        if (hasRegistered.get()) {
            PrivacyLog.logDebug("ApWeexModule", "already registered");
            return;
        }

        try {
            WXSDKEngine.registerModule("privacyManager", ApWeexModule.class);
            hasRegistered.set(true);
            PrivacyLog.logDebug("ApWeexModule", "registered");
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

    @JSMethod
    public void openAuthSettings(String args, final JSCallback successCallback, final JSCallback errorCallback) {
        pluginCore.openAuthSettings(mWXSDKInstance.getContext(), args, new IPluginCallback() {
            @Override
            public void onSuccess(Map<String, Object> params) {
                // Either callback may be null, in which case that outcome is silently dropped.
                if (successCallback != null) {
                    successCallback.invoke(params);
                }
            }

            @Override
            public void onError(Map<String, Object> params) {
                if (errorCallback != null) {
                    errorCallback.invoke(params);
                }
            }
        });
    }

    @JSMethod
    public void requestAuthStatus(String args, final JSCallback successCallback, final JSCallback errorCallback) {
        // The core casts this context to Activity, so the Weex instance must be hosted by an
        // Activity or the cast throws.
        pluginCore.requestAuthStatus(mWXSDKInstance.getContext(), args, new IPluginCallback() {
            @Override
            public void onSuccess(Map<String, Object> params) {
                if (successCallback != null) {
                    successCallback.invoke(params);
                }
            }

            @Override
            public void onError(Map<String, Object> params) {
                if (errorCallback != null) {
                    errorCallback.invoke(params);
                }
            }
        });
    }

    @JSMethod
    public void requestAuth(String args, final JSCallback successCallback, final JSCallback errorCallback) {
        pluginCore.requestAuth(mWXSDKInstance.getContext(), args, new IPluginCallback() {
            @Override
            public void onSuccess(Map<String, Object> params) {
                if (successCallback != null) {
                    successCallback.invoke(params);
                }
            }

            @Override
            public void onError(Map<String, Object> params) {
                if (errorCallback != null) {
                    errorCallback.invoke(params);
                }
            }
        });
    }
}
