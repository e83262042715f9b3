/*
 * Declares the mtop plugin's single fetch action; its @Param names set the keys that a caller's
 * arguments are bound from, and the result arrives through the callback.
 */
package com.dalroria.flutter.ykchildapi.uniapi.plugin.mtop;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.dalroria.flutter.ykchildapi.plugin.IPlugin;
import com.dalroria.flutter.ykchildapi.plugin.IPluginCallback;
import com.dalroria.flutter.ykchildapi.plugin.anno.CallbackParam;
import com.dalroria.flutter.ykchildapi.plugin.anno.ContextParam;
import com.dalroria.flutter.ykchildapi.plugin.anno.Param;

public interface IMtopPlugin extends IPlugin {

  /**
   * Key under which UniApiPlugins registers MtopPluginImpl.
   */
  String NAME = "mtop";

  /**
   * 网络请求接口
   */
  void fetch(
    @ContextParam Context context,
    @Param("api") String api,
    @Param("v") String v,
    @Param("ecode") Boolean ecode,
    @Param("method") String method,
    @Param("ttid") String ttid,
    @Param("userAgent") String userAgent,
    @Param("data") JSONObject data,
    @CallbackParam
      IPluginCallback
      callback);


}
