/*
 * Serves the two config actions by reading from a ConfigCache and handing the outcome to the
 * caller's callback as a PluginResult. Both actions are marked to run on the UI thread, and both
 * report success whatever the cache returns.
 */
package com.dalroria.flutter.ykchildapi.uniapi.plugin.config;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.dalroria.flutter.ykchildapi.plugin.IPluginCallback;
import com.dalroria.flutter.ykchildapi.plugin.PluginResult;
import com.dalroria.flutter.ykchildapi.plugin.PluginScope;
import com.dalroria.flutter.ykchildapi.plugin.anno.Action;
import com.dalroria.flutter.ykchildapi.plugin.anno.CallbackParam;
import com.dalroria.flutter.ykchildapi.plugin.anno.ContextParam;
import com.dalroria.flutter.ykchildapi.plugin.anno.Param;
import com.dalroria.flutter.ykchildapi.uniapi.a.ConfigCache;

import java.util.Map;

public class ConfigPluginImpl implements IConfigPlugin {

  /**
   * Each plugin instance owns one cache, and the registered factory builds a new ConfigPluginImpl
   * per getPlugin call, so separate instances do not share this field.
   */
  private ConfigCache sConfigApi = new ConfigCache();

  @Override
  @Action(action = "getGroupConfigByGroupName", runOnUiThread = true)
  public void getGroupConfigByGroupName(
    @ContextParam Context context,
    @Param("groupName")
      String groupName,
    @CallbackParam
      IPluginCallback
      callback) {
    // The group's key/value map is serialized with fastjson, so a group holding key a with value 1
    // reaches the caller as the string {"a":"1"}.
    Map<String, String> map = sConfigApi.getConfigs(context, groupName);
    PluginResult result = new PluginResult();
    result.setSuccess(true);
    result.setResult(JSON.toJSONString(map));
    callback.callSuccess(result);
  }

  @Override
  @Action(action = "getConfig", runOnUiThread = true)
  public void getConfig(
    @ContextParam Context context,
    @Param("configName")
      String configName,
    @Param("groupName")
      String groupName,
    @CallbackParam
      IPluginCallback
      callback) {
    // The single value is passed through as a plain string, without the JSON encoding the group
    // action applies.
    String config = sConfigApi.getConfig(context, configName, groupName);
    PluginResult result = new PluginResult();
    result.setResult(config);
    result.setSuccess(true);
    callback.callSuccess(result);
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
