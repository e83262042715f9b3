/*
 * Serves grouped string configs, choosing per call between a direct fetch through ConfigFetcher2
 * and an in-memory cache refreshed on a background thread. In the main process every call fetches
 * directly. In other processes, calls off the main thread fetch directly and also queue a refresh.
 * Calls on the main thread return the last cached map and queue a refresh, so the first such call
 * for a group returns null. refreshConfig creates the handler thread lazily and reuses it.
 */
package com.dalroria.flutter.ykchildapi.uniapi.a;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ConfigCache {
  private transient static  com.android.alibaba.ip.runtime.IpChange $ipChange;


  /**
   * Maps each group to its last fetched configs. It is synchronized because the refresh thread
   * writes while callers read.
   */
  private Map<String, Map<String, String>> cache = Collections.synchronizedMap(new HashMap<String, Map<String, String>>());
    private Handler handler;
    private HandlerThread thread;
    private ConfigFetcher2 fetcher;

    public Map<String, String> getConfigs(final Context context, final String group) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64")) {
            return (Map) ipChange.ipc$dispatch("64", new Object[]{this, context, group});
        }

    if (fetcher == null) {
            fetcher = new ConfigFetcher2();
        }

        if (ProcessUtils.isMainProcess(context)) {
            return fetcher.fetchConfigs(context, group);
        } else {
            // off the main thread fetch directly; on it, serve the cached copy and refresh in background
            if (Looper.myLooper() != Looper.getMainLooper()) {
                Map<String, String> configs = fetcher.fetchConfigs(context, group);
                // The refresh is queued even after a direct fetch, so the cache is current for
                // later main-thread callers.
                refreshConfig(context, group);
                return configs;
            } else {
                refreshConfig(context, group);
                return cache.get(group);
            }
        }
    }

    public String getConfig(Context context, String key, String group) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "65")) {
            return (String) ipChange.ipc$dispatch("65", new Object[]{this, context, key, group});
        }

    Map<String, String> configs = getConfigs(context, group);
        // A null map, as when a group has not been cached yet, yields null rather than throwing.
        return configs != null ? configs.get(key):null;
    }

    /**
     * Synchronized so that two callers cannot each create and start a HandlerThread.
     */
    private synchronized void refreshConfig(final Context context, final String group) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66")) {
            ipChange.ipc$dispatch("66", new Object[]{this, context, group});
            return;
        }

    // The thread is started before getLooper so its looper exists; this class never quits it.
    if (thread == null) {
            thread = new HandlerThread("ConfigUpdateThread");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        handler.post(new Runnable() {
          private transient static  com.android.alibaba.ip.runtime.IpChange $ipChange;

          @Override
          public void run() {
            IpChange runChange = $ipChange;
            if (AndroidInstantRuntime.support(runChange, "63")) {
              runChange.ipc$dispatch("63", new Object[]{this});
              return;
            }
            if (fetcher == null) {
                    fetcher = new ConfigFetcher2();
                }
                Map<String, String> configs = fetcher.fetchConfigs(context, group);
                // Each refresh replaces the group's whole map with the fresh result.
                cache.put(group, configs);
            }
        });
    }
}
