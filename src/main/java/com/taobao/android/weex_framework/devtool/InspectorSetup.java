/*
 * Static holder for inspector switches. Loading the class registers a debug-state agent and the
 * DOMStorage agent with the Inspector under "Weex". inspectorEnabled starts from the Inspector's
 * connection state and follows it through the agent's callback. The cache-disabled flag is
 * persisted in SharedPreferences under the current app version, so it survives restarts only until
 * the version changes. init must run before setCacheDisabled changes the value, because prefs is
 * set only there.
 */
package com.taobao.android.weex_framework.devtool;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.android.riverlogger.inspector.Inspector;
import com.taobao.android.weex_framework.EnvironmentConfig;
import com.taobao.android.weex_framework.common.MUSConfig;

import java.util.HashMap;
import java.util.Map;

public class InspectorSetup {
  private static SharedPreferences prefs;
  private static String appVersion;
  private static boolean cacheDisabled;
  /**
   * Read once when the class loads; DebugStateAgent keeps it current afterwards.
   */
  private static boolean inspectorEnabled = Inspector.isConnected();

  static {
    Inspector.addAgent(new DebugStateAgent(), "Weex");
    Inspector.addAgent(new DOMStorageInspectorAgent(), "Weex");
  }

  public static boolean isCacheDisabled() {
    return cacheDisabled;
  }

  public static void setCacheDisabled(boolean disabled) {
    // An unchanged value returns early and skips the preferences write.
    if (cacheDisabled == disabled) {
      return;
    }
    cacheDisabled = disabled;
    if (disabled) {
      // Stores the app version as the value; init compares it, so stored "1.0" reads back as false
      // once the app reports "1.1".
      prefs.edit().putString("cacheDisabled", appVersion).apply();
    } else {
      prefs.edit().remove("cacheDisabled").apply();
    }
  }

  public static boolean isInspectorEnabled() {
    return inspectorEnabled;
  }

  public static void init(Application application) {
    // Only the first call loads preferences; later calls do nothing.
    if (prefs == null) {
      prefs = application.getSharedPreferences("Weex.Inspector", Context.MODE_PRIVATE);
      appVersion = EnvironmentConfig.getConfig(MUSConfig.APP_VERSION);
      // A missing or empty app version is stored and compared as "unknown".
      if (TextUtils.isEmpty(appVersion)) {
        appVersion = "unknown";
      }
      cacheDisabled = appVersion.contentEquals(prefs.getString("cacheDisabled", ""));
    }
  }

  private static class DebugStateAgent implements com.taobao.android.riverlogger.inspector.InspectorAgent {
    @Override
    public Map<String, com.taobao.android.riverlogger.inspector.InspectorCommandHandler> getCommands() {
      // Registers no commands; the agent exists only for its connection callback.
      return new HashMap<>();
    }

    @Override
    public void connectionChanged(boolean connected) {
      InspectorSetup.inspectorEnabled = connected;
    }

    @Override
    public void sessionClosed(String sessionId) {
      // do nothing.
    }
  }
}
