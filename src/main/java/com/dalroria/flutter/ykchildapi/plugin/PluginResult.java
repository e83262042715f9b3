/*
 * Holds the JSON payload returned to a plugin caller. It copies the success flag and the error
 * fields into that same map, so getData returns everything in one object. The setters write
 * straight into data, so setData must run before setResult, setSuccess or setErrorInfo. Otherwise
 * the map is replaced and their keys are lost.
 */
package com.dalroria.flutter.ykchildapi.plugin;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class PluginResult {
  /**
   * Each method checks this hook first. When AndroidInstantRuntime.support accepts it for the
   * method's id, the call goes to ipc$dispatch and the body is skipped.
   */
  private transient static  com.android.alibaba.ip.runtime.IpChange $ipChange;


  private JSONObject data;

  private boolean success;

  public PluginResult() {
    data = new JSONObject();
  }

  public void setData(JSONObject data) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "35")) {
      ipChange.ipc$dispatch("35", new Object[]{this, data});
      return;
    }
    // A null argument keeps the current map, so data is never null.
    if (data != null) {
      this.data = data;
    }
  }

  public void setResult(String result) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "38")) {
      ipChange.ipc$dispatch("38", new Object[]{this, result});
      return;
    }
    data.put("result", result);
  }

  public void setSuccess(boolean success) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "39")) {
      ipChange.ipc$dispatch("39", new Object[]{this, success});
      return;
    }
    this.success = success;
    data.put("success", success);
  }

  public void setErrorInfo(String errorCode, String errorMsg) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "37")) {
      ipChange.ipc$dispatch("37", new Object[]{this, errorCode, errorMsg});
      return;
    }
    data.put("errorCode", errorCode);
    data.put("errorMsg", errorMsg);
  }

  public JSONObject getData() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "32")) {
      return (JSONObject) ipChange.ipc$dispatch("32", new Object[]{this});
    }
    return data;
  }
}
