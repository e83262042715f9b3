/*
 * Declares the network plugin contract. It has a request that takes a url, a method, a retry
 * count, a timeout, cache and spdy flags, a type, a body and headers. It also has a file download
 * by url and a file upload with path, name, type, header and body, and every action answers
 * through an IPluginCallback.
 */
package com.dalroria.flutter.ykchildapi.uniapi.plugin.network;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.dalroria.flutter.ykchildapi.plugin.IPlugin;
import com.dalroria.flutter.ykchildapi.plugin.IPluginCallback;
import com.dalroria.flutter.ykchildapi.plugin.anno.CallbackParam;
import com.dalroria.flutter.ykchildapi.plugin.anno.ContextParam;

import java.util.Map;

public interface INetworkPlugin extends IPlugin {

  String NAME = "network";

  void request(
    @ContextParam Context context,
    String url,
    String method,
    int retryCount,
    int timeOut,
    boolean useCache,
    boolean useSpdy,
    String type,
    byte[] body,
    Map<String, String> headers,
    @CallbackParam
      IPluginCallback
      callback);

  void downloadFile(
    @ContextParam Context context,
    String url,
    @CallbackParam
      IPluginCallback
      callback);

  /**
   * NetWorkPluginImpl binds the last JSONObject under the key formData, not body.
   */
  void uploadFile(
    @ContextParam Context context,
    String url,
    String filePath,
    String fileName,
    String fileType,
    JSONObject header,
    JSONObject body,
    @CallbackParam
      IPluginCallback
      callback);

}
