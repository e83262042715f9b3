/*
 * Reads one config group through e_2.a().getConfigs, only in the main process, and always returns
 * a non-null map.
 */
package com.dalroria.flutter.ykchildapi.uniapi.a;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.e_2;
import com.dalroria.flutter.ykchildapi.uniapi.logger.DefaultLogger;

import java.util.HashMap;
import java.util.Map;

public class ConfigFetcher2 {
  private transient static  com.android.alibaba.ip.runtime.IpChange $ipChange;


  public Map<String, String> fetchConfigs(Context context, String group) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "67")) {
      return (Map) ipChange.ipc$dispatch("67", new Object[]{this, context, group});
    }

    // An exception, a null result or a call from another process all end in an empty map. The
    // exception and the other-process case are logged first.
    try {
      if (ProcessUtils.isMainProcess(context)) {
        Map<String, String> config = e_2.a().getConfigs(group);
        if (config != null) {
          return config;
        }
      } else {
        DefaultLogger.w("uniapi", "ConfigProxyExtension", "getConfigsByGroup shouldn't be invoke in sub process");
      }
    } catch (Exception e) {
      DefaultLogger.e("uniapi", "ConfigProxyExtension", "getConfigsByGroup exception:" + e);
    }
    return new HashMap<>();
  }
}
