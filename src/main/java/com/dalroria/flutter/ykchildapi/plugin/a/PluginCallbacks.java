/*
 * Builds PluginResult objects and delivers them to an IPluginCallback; every entry point does
 * nothing when the callback is null. sendSuccess and sendErrorWithData wrap the caller's JSON.
 * Both end in invokeSuccess or invokeFailure, which set the success flag to match the path taken
 * before calling callSuccess or callFailed.
 */
package com.dalroria.flutter.ykchildapi.plugin.a;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.dalroria.flutter.ykchildapi.plugin.IPluginCallback;
import com.dalroria.flutter.ykchildapi.plugin.PluginResult;

public class PluginCallbacks {
  private transient static  com.android.alibaba.ip.runtime.IpChange $ipChange;



  public static void sendSuccess(IPluginCallback callback, JSONObject data) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "44")) {
      ipChange.ipc$dispatch("44", new Object[]{callback, data});
      return;
    }
    if (callback != null) {
      PluginResult result = new PluginResult();
      // The caller's JSONObject becomes the result map itself, so the success key is written into
      // the caller's own object.
      result.setData(data);
      result.setSuccess(true);
      invokeSuccess(callback, result);
    }
  }

  /**
   * Same as sendErrorWithData with no extra data, so the result starts as an empty object plus the
   * success flag and the message.
   */
  public static void sendError(IPluginCallback callback, String message) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "41")) {
      ipChange.ipc$dispatch("41", new Object[]{callback, message});
      return;
    }
    if (callback != null) {
      sendErrorWithData(callback, message, null);
    }
  }

  public static void sendErrorWithData(IPluginCallback callback, String message, JSONObject data) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "42")) {
      ipChange.ipc$dispatch("42", new Object[]{callback, message, data});
      return;
    }
    if (callback != null) {
      PluginResult result = new PluginResult();
      result.setData(data);
      // The error code is left null; only errorMsg carries the message.
      result.setErrorInfo(null, message);
      result.setSuccess(false);
      invokeFailure(callback, result);
    }
  }

  public static void invokeFailure(IPluginCallback callback, PluginResult result) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "43")) {
      ipChange.ipc$dispatch("43", new Object[]{callback, result});
      return;
    }
    if (callback != null) {
      // A null result is still passed to callFailed; only the flag update is skipped.
      if (result != null) {
        result.setSuccess(false);
      }
      callback.callFailed(result);
    }
  }

  public static void invokeSuccess(IPluginCallback callback, PluginResult result) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "45")) {
      ipChange.ipc$dispatch("45", new Object[]{callback, result});
      return;
    }
    if (callback != null) {
      // As in invokeFailure, a null result reaches callSuccess unchanged.
      if (result != null) {
        result.setSuccess(true);
      }
      callback.callSuccess(result);
    }
  }


}
