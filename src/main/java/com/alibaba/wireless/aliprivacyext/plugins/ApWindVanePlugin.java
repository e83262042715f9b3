/*
 * Exposes the same three privacy calls to H5 pages running in WindVane, registered under the name
 * WVPrivacyManager. execute dispatches on the action name to a private handler. That handler
 * passes the parameter string and the plugin's context to a PluginCore built with the HY result
 * codes. The core's result map becomes a WVResult, whose ret field comes from the map's ret entry
 * and whose other entries become data, delivered through the callback's success or error path. A
 * static flag makes later registration calls skip once one has succeeded.
 */
package com.alibaba.wireless.aliprivacyext.plugins;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.wireless.aliprivacy.PrivacyLog;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ApWindVanePlugin extends WVApiPlugin {
    public static final String METHOD_NAME_OPEN_SETTINGS = "openAuthSettings";
    public static final String METHOD_NAME_REQUEST_STATUS = "requestAuthStatus";
    public static final String METHOD_NAME_REQUEST_AUTH = "requestAuth";

    public static final String RET_SUCCESS = "HY_SUCCESS";
    public static final String RET_PARAM_ERR = "HY_PARAM_ERR";
    public static final String RET_FAILED = "HY_FAILED";

    /**
     * Key under which PluginCore stores the result code; buildWVResultFromMap reads it and leaves
     * it out of the copied data.
     */
    public static final String KEY_RET = "ret";
    private static AtomicBoolean hasRegistered = new AtomicBoolean(false);
    private PluginCore pluginCore;

    public ApWindVanePlugin() {
        pluginCore = new PluginCore(RET_SUCCESS, RET_PARAM_ERR, RET_FAILED);
    }

    public static synchronized void registerSelf() {
        if (hasRegistered.get()) {
            PrivacyLog.logDebug("ApWindVanePlugin", "already registered");
            return;
        }
        // Any Throwable, including a missing WindVane class, is swallowed and leaves the flag
        // false, so registerSelf can be retried later.
        try {
            WVPluginManager.registerPlugin("WVPrivacyManager", ApWindVanePlugin.class);
            hasRegistered.set(true);
            PrivacyLog.logDebug("ApWindVanePlugin", "registered");
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * H5触发插件流程的入口
     */
    @Override
    protected boolean execute(String action, String params, final WVCallBackContext callback) {
        // Returning false for an unrecognised action tells WindVane the plugin did not handle it.
        // True is returned once the work is started, because the outcome is delivered through the
        // callback rather than the return value.
        if (METHOD_NAME_REQUEST_STATUS.equals(action)) {
            requestAuthStatus(params, callback);
            return true;
        }

        if (METHOD_NAME_OPEN_SETTINGS.equals(action)) {
            openAuthSettings(params, callback);
            return true;
        }

        if (METHOD_NAME_REQUEST_AUTH.equals(action)) {
            requestAuth(params, callback);
            return true;
        }

        return false;
    }

    private void requestAuthStatus(String params, final WVCallBackContext callback) {
        // mContext is the context WindVane gave the plugin; the core casts it to Activity for
        // status checks.
        pluginCore.requestAuthStatus(mContext, params, new IPluginCallback() {
            @Override
            public void onSuccess(Map<String, Object> kvs) {
                if (callback != null) {
                    callback.success(buildWVResultFromMap(kvs));
                }
            }

            @Override
            public void onError(Map<String, Object> kvs) {
                if (callback != null) {
                    callback.error(buildWVResultFromMap(kvs));
                }
            }
        });
    }

    private void openAuthSettings(String params, final WVCallBackContext callback) {
        pluginCore.openAuthSettings(mContext, params, new IPluginCallback() {
            @Override
            public void onSuccess(Map<String, Object> kvs) {
                if (callback != null) {
                    callback.success(buildWVResultFromMap(kvs));
                }
            }

            @Override
            public void onError(Map<String, Object> kvs) {
                if (callback != null) {
                    callback.error(buildWVResultFromMap(kvs));
                }
            }
        });
    }

    private void requestAuth(String params, final WVCallBackContext callback) {
        pluginCore.requestAuth(mContext, params, new IPluginCallback() {
            @Override
            public void onSuccess(Map<String, Object> kvs) {
                if (callback != null) {
                    callback.success(buildWVResultFromMap(kvs));
                }
            }

            @Override
            public void onError(Map<String, Object> kvs) {
                if (callback != null) {
                    callback.error(buildWVResultFromMap(kvs));
                }
            }
        });
    }

    private WVResult buildWVResultFromMap(Map<String, Object> kvs) {
        // A null map or one without a ret entry yields the shared RET_FAIL result. Otherwise, for
        // example {ret=HY_SUCCESS, message=..., camera=x}, the result gets ret HY_SUCCESS and data
        // entries message and camera. A ret value that is not a String makes the cast throw
        // ClassCastException.
        WVResult wvResult = WVResult.RET_FAIL;
        if (kvs != null && kvs.get(KEY_RET) != null) {
            String ret = (String) kvs.get(KEY_RET);
            wvResult = new WVResult(ret);
            for (Map.Entry<String, Object> entry : kvs.entrySet()) {
                if (!KEY_RET.equals(entry.getKey())) {
                    wvResult.addData(entry.getKey(), entry.getValue());
                }
            }
        }

        return wvResult;
    }
}
