/*
 * Carries one plugin call's context, parsed JSON params, callback, plugin name and action name
 * into the action.
 */
package com.dalroria.flutter.ykchildapi.plugin;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

public class PluginCallParams {
    public Context context;

    // 请求参数对象
    public JSONObject params;

    // 请求回调
    public IPluginCallback callback;

    // 插件名称
    public String name;

    // 插件方法名称
    public String method;

}
