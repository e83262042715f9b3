/*
 * Implements the network plugin by handing request calls to a NetworkApi and turning its
 * ApiResponse into plugin callbacks through the PluginCallbacks helpers. The request action is
 * marked not to run on the UI thread.
 */
package com.dalroria.flutter.ykchildapi.uniapi.plugin.network;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.dalroria.flutter.ykchildapi.plugin.IPluginCallback;
import com.dalroria.flutter.ykchildapi.plugin.PluginScope;
import com.dalroria.flutter.ykchildapi.plugin.anno.Action;
import com.dalroria.flutter.ykchildapi.plugin.anno.CallbackParam;
import com.dalroria.flutter.ykchildapi.plugin.anno.ContextParam;
import com.dalroria.flutter.ykchildapi.plugin.anno.Param;
import com.dalroria.flutter.ykchildapi.plugin.a.PluginCallbacks;
import com.dalroria.flutter.ykchildapi.uniapi.ApiCallback;
import com.dalroria.flutter.ykchildapi.uniapi.ApiResponse;
import com.dalroria.flutter.ykchildapi.uniapi.network.NetworkApi;

import java.util.Map;

/**
 * 网络请求
 */
public class NetWorkPluginImpl implements INetworkPlugin {

  /**
   * Created together with the plugin object and used for every request it serves.
   */
  private NetworkApi sNetworkApi = new NetworkApi();

  @Override
  @Action(action = "request", runOnUiThread = false)
  public void request(
    @ContextParam Context context,
    @Param("url") String url,
    @Param("method") String method,
    @Param("retryCount") int retryCount,
    @Param("timeOut") int timeOut,
    @Param("useCache") boolean useCache,
    @Param("useSpdy") boolean useSpdy,
    @Param("type") String type,
    @Param(value = "body", required = false) byte[] body,
    @Param(value = "headers", required = false) Map<String, String> headers,
    @CallbackParam IPluginCallback callback) {
    // All arguments go to NetworkApi.send unchanged. The anonymous ApiCallback is the only path to
    // the plugin callback, so the reply comes when NetworkApi calls sendBridgeResponse.
    sNetworkApi.send(url, method, retryCount, timeOut, useCache, useSpdy, type, body, headers, new ApiCallback() {
      @Override
      public void sendBridgeResponse(ApiResponse response) {
        // Error responses report their specific error message, and all other responses report
        // success with their data.
        if (response instanceof ApiResponse.ApiErrorResponse) {
          // The error path passes only getErrorMessage; getData is not forwarded for error
          // responses.
          PluginCallbacks.sendError(callback, ((ApiResponse.ApiErrorResponse) response).getErrorMessage());
        } else {
          PluginCallbacks.sendSuccess(callback, response.getData());
        }
      }
    });
  }

  /**
   * runOnUiThread is false here, as it is for request, while uploadFile's Action leaves it unset.
   */
  @Override
  @Action(action = "downloadFile", runOnUiThread = false)
  public void downloadFile(@ContextParam Context context, @Param("url") String url, @CallbackParam IPluginCallback callback) {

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

  @Override
  @Action(action = "uploadFile")
  public void uploadFile(@ContextParam Context context,
                         @Param("url") String url,
                         @Param("filePath") String filePath,
                         @Param("fileName") String fileName,
                         @Param("fileType") String fileType,
                         @Param("header") JSONObject header,
                         @Param("formData") JSONObject formData,
                         @CallbackParam IPluginCallback callback) {

  }
}
