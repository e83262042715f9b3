/*
 * Adds a "configCenterData" action to the developer-tool plugin and forwards every other action to
 * the parent, so the parent's debugging actions stay available; the new action always replies with
 * success and a WVResult carrying the fetched configuration data.
 */
package com.dalroria.android.webview.wvplugin;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.api.WVDevelopTool;

/**
 * windvane开发调试使用的windvane插件定义
 */
public class DevelopTool extends WVDevelopTool {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("configCenterData".equals(action)) {
            configCenterData(params, callback);
            return true;
        }
        return super.execute(action, params, callback);
    }

    /**
     * 获取当前应用配置中心的数据内容
     *
     * @param params   windvane参数
     * @param callback windvane回调
     */
    public final void configCenterData(String params, WVCallBackContext callback) {
        WVResult result = new WVResult();
        result.setData(com.taobao.orange.a_2.a().i());
        callback.success(result);
    }
}
