/*
 * Maps plugin names to DebugPlugin classes that DebuggerManager instantiates reflectively; the
 * static block registers only "muise", so requiring any other name returns null and the plugin is
 * skipped with a log entry.
 */
package com.taobao.android.weex_framework.chrome.debugger;

import com.taobao.android.weex_framework.chrome.DebugPlugin;
import com.taobao.android.weex_framework.devtool.MuiseDebugSession;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PluginRegistry2 {
  private static Map<String, Class<? extends DebugPlugin>> pluginClasses = new ConcurrentHashMap<String, Class<? extends DebugPlugin>>();

  static {
    pluginClasses.put("muise", MuiseDebugSession.class);
  }

  public static Class<? extends DebugPlugin> findPluginClass(String pluginName) {
    return pluginClasses.get(pluginName);
  }
}
