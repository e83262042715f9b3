/*
 * Declares the config plugin contract: a lookup of a whole group and of one named value within a
 * group, each answered through an IPluginCallback.
 */
package com.dalroria.flutter.ykchildapi.uniapi.plugin.config;

import android.content.Context;

import com.dalroria.flutter.ykchildapi.plugin.IPlugin;
import com.dalroria.flutter.ykchildapi.plugin.IPluginCallback;
import com.dalroria.flutter.ykchildapi.plugin.anno.ContextParam;

public interface IConfigPlugin extends IPlugin {

  /**
   * Registry key used by UniApiPlugins and returned by getPluginName.
   */
  String NAME = "orange";

  void getGroupConfigByGroupName(
    @ContextParam
      Context context,
    String groupName,
    IPluginCallback
      callback);

  void getConfig(
    @ContextParam
      Context context,
    String configName,
    String groupName,
    IPluginCallback
      callback);


}
