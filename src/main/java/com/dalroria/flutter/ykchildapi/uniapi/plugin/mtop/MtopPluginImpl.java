/*
 * Turns a fetch call into a WrapMtop request and passes the outcome to the plugin callback. The
 * request parameters are built from api, v, ecode and data. The response text from the MtopTask is
 * returned on both success and failure, and on failure an error code and message are added when an
 * exception is present.
 */
package com.dalroria.flutter.ykchildapi.uniapi.plugin.mtop;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.WrapMtop;
import com.dalroria.flutter.ykchildapi.plugin.IPluginCallback;
import com.dalroria.flutter.ykchildapi.plugin.PluginResult;
import com.dalroria.flutter.ykchildapi.plugin.PluginScope;
import com.dalroria.flutter.ykchildapi.plugin.anno.Action;
import com.dalroria.flutter.ykchildapi.plugin.anno.CallbackParam;
import com.dalroria.flutter.ykchildapi.plugin.anno.ContextParam;
import com.dalroria.flutter.ykchildapi.plugin.anno.Param;

public class MtopPluginImpl implements IMtopPlugin {


  @Override
  @Action(action = "fetch")
  public void fetch(
    @ContextParam Context context,
    @Param("api") String api,
    @Param("v") String v,
    @Param("ecode") Boolean ecode,
    @Param("method") String method,
    @Param("ttid") String ttid,
    @Param("userAgent") String userAgent,
    @Param("data") JSONObject data,
    @CallbackParam IPluginCallback callback) {

    // Keys here mirror the @Param names, so the caller's api, v, ecode and data appear under the
    // same names in the request.
    JSONObject params = new JSONObject();
    params.put("api", api);
    params.put("v", v);
    params.put("ecode", ecode);
    params.put("data", data);
    WrapMtop request = new WrapMtop<>(params);

    request.executeIfLoggedIn(new MtopResultCallback() {
      @Override
      public void onFinish(boolean success, Object result, MtopTask mtopTask, MtopException e) {
        PluginResult pluginResult = new PluginResult();
        pluginResult.setSuccess(success);
        // getResultString is read before success is checked, so a failed call still carries
        // whatever response text the task holds.
        pluginResult.setResult(mtopTask.getResultString());

        if (success) {
          callback.callSuccess(pluginResult);
        } else {
          // With no exception, the failure result has no error code or message; it carries only
          // success false and the result string.
          if (e != null) {
            pluginResult.setErrorInfo(e.getCode(), e.getMessage());
          }
          callback.callFailed(pluginResult);
        }
      }
    });
  }

  @Override
  public String getPluginName() {
    return NAME;
  }

  @Override
  public PluginScope getPluginScope() {
    return null;
  }

  @Override
  public void onCreate() {

  }

  @Override
  public void onDestroy() {
  }
}
