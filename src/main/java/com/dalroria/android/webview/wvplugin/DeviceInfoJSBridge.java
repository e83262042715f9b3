/*
 * Contract for answering a device-info request through the given bridge callback.
 */
package com.dalroria.android.webview.wvplugin;

import android.taobao.windvane.jsbridge.WVCallBackContext;

public interface DeviceInfoJSBridge {

    public void getDeviceInfo(String params, WVCallBackContext callback);
}
