/*
 * Answers "getDeviceInfo" with a JSON string of five fields copied from the app's system-info
 * service: guid, pid, utdid, operator and network. The request parameters are parsed into the
 * params field for subclasses but are not read while building the reply.
 */
package com.dalroria.android.webview.wvplugin;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.business.service.IAppConfig;
import com.yc.sdk.business.service.ISystemInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultDeviceInfoJSBridge implements DeviceInfoJSBridge {
    protected Context context;
    protected JSONObject params;

    public DefaultDeviceInfoJSBridge(Context context) {
        this.context = context;
    }

    @Override
    public void getDeviceInfo(String params, WVCallBackContext callback) {
        this.params = parseParams(params, callback);

        // When the IAppConfig service or its system info is null, success is still called with
        // "{}"; only a null context or an exception while building the object reports error.
        if (context != null) {
            try {
                JSONObject data = new JSONObject();
                IAppConfig mAppConfig = ServiceManager.getService(IAppConfig.class);
                if (mAppConfig != null) {
                    ISystemInfo systemInfo = mAppConfig.getSystemInfo();
                    if (systemInfo != null) {
                        com.alibaba.fastjson.JSONObject d = systemInfo.toJSONObject();
                        data.put("guid", d.getString("guid"));
                        data.put("pid", d.getString("pid"));
                        data.put("utdid", d.getString("utdid"));
                        data.put("operator", d.getString("operator"));
                        data.put("network", d.getString("network"));
                    }
                }
                callback.success(data.toString());
            } catch (Exception e) {
                callback.error();
                e.printStackTrace();
            }
        } else {
            callback.error();
        }
    }

    /**
     * Input that is not a JSON object yields an empty JSONObject instead of an exception, so
     * subclasses reading params see an empty object; the callback argument is not used here.
     */
    protected JSONObject parseParams(String params, WVCallBackContext callback) {
        JSONObject param;
        try {
            param = new JSONObject(params);
        } catch (JSONException e) {
            param = new JSONObject();
            e.printStackTrace();
        }
        return param;
    }
}
