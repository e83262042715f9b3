/*
 * Holds the privacy logic shared by the Weex and WindVane bridges, parameterised by each bridge's
 * own success, parameter-error and failure codes. Each public entry parses a JSON parameter string
 * and calls AuthManager with an AuthType converted from the given type name. It reports through
 * IPluginCallback with a map holding the result code under ret, a message under message and any
 * per-type status values. Unparseable parameters and unsupported type names (an ApException)
 * become parameter errors.
 */
package com.alibaba.wireless.aliprivacyext.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.wireless.aliprivacyext.AuthManager;
import com.alibaba.wireless.aliprivacyext.AuthUtils;
import com.alibaba.wireless.aliprivacy.ApException;
import com.alibaba.wireless.aliprivacy.AuthRequestListener;
import com.alibaba.wireless.aliprivacy.AuthStatus;
import com.alibaba.wireless.aliprivacy.AuthType;
import com.alibaba.wireless.aliprivacy.router.listener.OnOpenSettingListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginCore {
    public final String retSuccess;
    public final String retParamErr;
    public final String retFailed;

    public PluginCore(String retSuccess, String retParamErr, String retFailed) {
        this.retSuccess = retSuccess;
        this.retParamErr = retParamErr;
        this.retFailed = retFailed;
    }

    public void openAuthSettings(final Context context, final String params, final IPluginCallback callback) {
        JSONObject json = parseParams(params);
        if (json == null) {
            notifyError(callback, retParamErr, "参数异常", null);
            return;
        }

        final String type = json.optString("type");
        // With disableRequestAuth true the settings page opens directly; otherwise authorization
        // is requested first and the settings page is only the fallback.
        boolean disableRequestAuth = json.optBoolean("disableRequestAuth", false);
        if (disableRequestAuth) {
            openSettings(context, callback, type);
        } else {
            try {
                AuthManager.getInstance().requestAuth(context, AuthUtils.toAuthType(type), new AuthRequestListener() {
                    @Override
                    public void onResult(int requestCode, AuthType authType, AuthStatus authStatus) {
                        // Request code 3 with status FIRST_TIME_OR_NEVER_AGAIN still leads to the
                        // settings page. Request code 3 with any other status reports success with
                        // action open_settings and the status value under the type name. Any other
                        // request code also opens settings.
                        if (requestCode == 3) {
                            if (authStatus == AuthStatus.FIRST_TIME_OR_NEVER_AGAIN) {
                                openSettings(context, callback, type);
                            } else {
                                Map<String, Object> kvs = new HashMap<>(1);
                                kvs.put("action", "open_settings");
                                kvs.put(type, AuthUtils.toStatusValue(authStatus));

                                notifySuccess(callback, retSuccess, "申请授权弹框成功", kvs);
                            }
                        } else {
                            openSettings(context, callback, type);
                        }
                    }
                });
            } catch (ApException e) {
                // Thrown by the type conversion or by requestAuth itself; reported as an
                // unsupported-type parameter error.
                notifyError(callback, retParamErr, "不支持的类型", null);
            }
        }
    }

    public void requestAuthStatus(final Context context, final String params, final IPluginCallback callback) {
        JSONObject json = parseParams(params);
        if (json == null) {
            notifyError(callback, retParamErr, "参数异常", null);
            return;
        }

        JSONArray array = json.optJSONArray("types");
        // A missing or empty types array is a parameter error, so the success path always carries
        // at least one status.
        if (array == null || array.length() <= 0) {
            notifyError(callback, retParamErr, "参数异常", null);
            return;
        }

        try {
            Map<String, Object> kvs = new HashMap<>(2);
            // Statuses are keyed by the name exactly as given, so a repeated name yields one
            // entry. One unsupported name aborts the whole loop with a parameter error, and no
            // partial results are sent. The context must be an Activity or the cast throws a
            // ClassCastException, which this method does not catch.
            for (int i = 0; i < array.length(); i++) {
                String permissionName = array.optString(i);
                AuthType type = AuthUtils.toAuthType(permissionName);
                AuthStatus authStatus = AuthManager.getInstance().checkAuthStatus((Activity) context, type);
                kvs.put(permissionName, AuthUtils.toStatusValue(authStatus));
            }

            notifySuccess(callback, retSuccess, "调用成功", kvs);
        } catch (ApException e) {
            notifyError(callback, retParamErr, "不支持的类型", null);
        }
    }

    public void requestAuth(final Context context, final String params, final IPluginCallback callback) {
        JSONObject json = parseParams(params);
        if (json == null) {
            notifyError(callback, retParamErr, "参数异常", null);
            return;
        }

        final String type = json.optString("type");
        try {
            AuthManager.getInstance().requestAuth(context, AuthUtils.toAuthType(type), new AuthRequestListener() {
                @Override
                public void onResult(int requestCode, AuthType authType, AuthStatus authStatus) {
                    // Only request code 3 yields a status, keyed by the requested type name. Every
                    // other code is reported with the bridge's failure code rather than a
                    // parameter error.
                    if (requestCode == 3) {
                        Map<String, Object> kvs = new HashMap<>(1);
                        kvs.put(type, AuthUtils.toStatusValue(authStatus));

                        notifySuccess(callback, retSuccess, "调用成功", kvs);
                    } else {
                        notifyError(callback, retFailed, "无法弹出申请授权对话框", null);
                    }
                }
            });
        } catch (ApException e) {
            notifyError(callback, retParamErr, "不支持的类型", null);
        }
    }

    /**
     * Unlike the other handlers, an ApException here reports the exception's own message. A
     * failure to start the settings intent is reported with the parameter-error code.
     */
    private void openSettings(final Context context, final IPluginCallback callback, final String type) {
        try {
            AuthManager.getInstance().openSettings(context, AuthUtils.toAuthType(type), new OnOpenSettingListener() {
                @Override
                public void onOpenSuccess(Intent intent) {
                    Map<String, Object> kvs = new HashMap<>(1);
                    kvs.put("action", "open_settings");
                    notifySuccess(callback, retSuccess, "调用成功", kvs);
                }

                @Override
                public void onOpenFailed(Exception e, Intent intent) {
                    notifyError(callback, retParamErr, "调用失败", null);
                }
            });
        } catch (ApException e) {
            notifyError(callback, retParamErr, e.getMessage(), null);
        }
    }

    /**
     * Null and malformed JSON both return null, which every caller turns into a parameter error.
     */
    private JSONObject parseParams(String params) {
        if (params == null) {
            return null;
        }

        try {
            return new JSONObject(params);
        } catch (JSONException e) {
            return null;
        }
    }

    private void notifySuccess(final IPluginCallback callback, final String ret, final String message, final Map<String, Object> kvs) {
        // message and ret are put after the caller's entries, so they override any same-named
        // keys. For example, kvs {action=open_settings} becomes {action=open_settings,
        // message=..., ret=<success code>}. Empty message or ret strings are left out.
        Map<String, Object> returnParams = new HashMap<>(2);
        if (kvs != null) {
            returnParams.putAll(kvs);
        }

        if (!TextUtils.isEmpty(message)) {
            returnParams.put("message", message);
        }

        if (!TextUtils.isEmpty(ret)) {
            returnParams.put("ret", ret);
        }

        if (callback != null) {
            callback.onSuccess(returnParams);
        }
    }

    private void notifyError(final IPluginCallback callback, final String ret, final String message, final Map<String, Object> kvs) {
        // Built the same way as in notifySuccess, but delivered through onError.
        Map<String, Object> returnParams = new HashMap<>(2);
        if (kvs != null) {
            returnParams.putAll(kvs);
        }

        if (!TextUtils.isEmpty(message)) {
            returnParams.put("message", message);
        }

        if (!TextUtils.isEmpty(ret)) {
            returnParams.put("ret", ret);
        }

        if (callback != null) {
            callback.onError(returnParams);
        }
    }
}
