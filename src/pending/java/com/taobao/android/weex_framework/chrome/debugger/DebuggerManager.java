/*
 * Keeps a registry of debug plugins created per scope and relays traffic between them and a debug
 * server over a WebSocket session. requirePlugin builds a plugin from PluginRegistry2, assigns it
 * an id and indexes it three ways: by scope and name, by id, and by each method name it accepts.
 * The release methods undo all three indexes and schedule destroy. connect turns a scanned URL
 * into a WebSocket address, possibly through two HTTP lookups, and runs the session on its own
 * thread; onConnect and onDisconnect flip the shared connected flag and pass the event to every
 * indexed plugin. Server traffic enters through dispatchMessage and replyToPlugin, every call into
 * a plugin runs on the main or work thread that plugin asks for, and the three index maps are only
 * touched inside synchronized methods.
 */
package com.taobao.android.weex_framework.chrome.debugger;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.core.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.EnvironmentConfig;
import com.taobao.android.weex_framework.MUSAdapterRegistry;
import com.taobao.android.weex_framework.adapter.IMUSHttpAdapter;
import com.taobao.android.weex_framework.chrome.DebugPlugin;
import com.taobao.android.weex_framework.chrome.Plugin2;
import com.taobao.android.weex_framework.chrome.XSDebugger;
import com.taobao.android.weex_framework.chrome.XSMessage;
import com.taobao.android.weex_framework.chrome.XSMsgCallback;
import com.taobao.android.weex_framework.common.HttpResponse;
import com.taobao.android.weex_framework.common.NetworkRequest2;
import com.taobao.android.weex_framework.pool.thread.IMUSHandler;
import com.taobao.android.weex_framework.pool.thread.ThreadPoolHandler;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.android.weex_framework.util.RunnableEx;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 管理各scope下的调试Plugin, 并负责与Debug server之间的WebSocket连接.
 */
public class DebuggerManager implements XSDebugger.XSDebuggerInterface {
  /**
   * Written only by onConnect and onDisconnect; volatile so isConnected, which takes no lock,
   * reads the latest value.
   */
  private volatile boolean connected = false;

  //为新实例分配实例ID.
  private int nextPluginId = 0;

  /**
   * scope -> plugin name -> (Plugin2 descriptor, DebugPlugin). Scope is used as a HashMap key, so
   * scopes that are equals() share one entry, and a name appears at most once per scope.
   */
  private Map<Object, Map<String, Pair<Plugin2, DebugPlugin>>> scopedPlugins =
      new HashMap<Object, Map<String, Pair<Plugin2, DebugPlugin>>>();
  /**
   * Id index used to pass connect and disconnect events to every plugin and to route server
   * replies; ids start at 0 and come from nextPluginId, which only grows.
   */
  private SparseArray<DebugPlugin> pluginsById = new SparseArray<>();
  /**
   * Method name -> plugins accepting it; one plugin can sit in several lists. Releases empty these
   * lists but leave the keys in the map.
   */
  private HashMap<String, List<DebugPlugin>> pluginsByMethod = new HashMap<String, List<DebugPlugin>>();

  /**
   * Non-null while a WebSocket session runs; set by startWebSocket and cleared by that thread
   * itself when DebugSession.run returns, which is what lets a later connect start again.
   */
  private volatile Thread debugThread;
  /**
   * Created in init, which must run before connect and before any plugin is required, since each
   * PluginServer captures this reference when it is built.
   */
  private DebugSession socket;
  private Application application;

  /**
   * Both maps are filled by the setters and handed out live by the getters; no lock guards them.
   */
  private HashMap<String, String> defTemplateMap = new HashMap<>();
  private HashMap<String, byte[]> dxOriginalMap = new HashMap<>();

    /**
     * Tags the task as "name:instanceId" and routes it by isMainThread; it may run inline before
     * this returns if the caller is already on that thread.
     */
    public void runForPlugin(DebugPlugin plugin, RunnableEx runnable) {
        runnable.setTag(plugin.getPlugin().getPluginName() + ":" + plugin.getPlugin().getInstanceId());
        if (plugin.isMainThread()) {
           runOnMainThread(runnable);
        } else {
           runOnWorkThread(runnable);
        }
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private final IMUSHandler workHandler = new ThreadPoolHandler(true);

    // 在主线程上执行
    public void runOnMainThread(RunnableEx runnableEx) {
        // Runs inline when already on the main looper, so a task issued from a synchronized method
        // on the main thread runs while this manager's lock is still held.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mMainHandler.post(runnableEx);
        } else {
            runnableEx.run();
        }
    }

    // 在工作线程上执行
    public void runOnWorkThread(RunnableEx runnableEx) {
        // Same inline-or-post rule against the pooled handler's looper; from any other thread the
        // task is queued and this returns at once.
        if (Looper.myLooper() != workHandler.getLooper()) {
            workHandler.post(runnableEx);
        } else {
            runnableEx.run();
      }
    }

    @Override
  public synchronized void init(Application application) {
    this.application = application;
    socket = new DebugSession(this, this.application);
  }

  /**
   * 声明Plugin
   * @param pluginName 插件名
   * @param scope  用来区分Plugin的实例
   * @param options key value的参数
   */
  @Override
  public synchronized void requirePlugin(String pluginName, Object scope, Map<String, Object> options) {
    // This lookup only logs unregistered names as errors; createPlugin checks the registry again.
    Class<? extends DebugPlugin> pluginClass = PluginRegistry2.findPluginClass(pluginName);
    if (pluginClass == null) {
      Log.e("XSDebugger", String.format("Plugin '%s' not registered", pluginName));
      return;
    }

    Map<String, Pair<Plugin2, DebugPlugin>> pluginByScope = scopedPlugins.get(scope);
    if (pluginByScope == null) {
      pluginByScope = new HashMap<String, Pair<Plugin2, DebugPlugin>>();
      scopedPlugins.put(scope, pluginByScope);
    }

    Pair<Plugin2, DebugPlugin> created = pluginByScope.get(pluginName);
    if (created != null) {
      // A duplicate name in the same scope keeps the first instance, and the options of the later
      // call are ignored.
      Log.w("XSDebugger", String.format("Plugin '%s' is already create under scope: %s", pluginName, scope));
      return;
    }

    final Pair<Plugin2, DebugPlugin> c = createPlugin(pluginName, scope, options);
    if (c == null) {
      return;
    }

    pluginByScope.put(pluginName, c);

    pluginsById.put(c.first.getId(), c.second);


    // A plugin may list the literal key "Muise.debug.*" to receive every method with that prefix;
    // see dispatchMessage.
    String[] acceptedMethods = c.second.getAcceptedMethods();
    if (acceptedMethods != null) {

      for (String method : acceptedMethods) {
        List<DebugPlugin> list = pluginsByMethod.get(method);
        if (list == null) {
          list = new LinkedList<DebugPlugin>();
          pluginsByMethod.put(method, list);
        }
        list.add(c.second);
      }
    }

    // Only when already connected; otherwise onConnect attaches every indexed plugin when the
    // session comes up, so the server learns of it either way.
    if (connected) {
      //通知Server侧创建Plugin实例, 用于后续数据的传输
      runOnWorkThread(new RunnableEx() {
        @Override
        public void safeRun() {
          socket.attachPlugin(c.first);
        }
      });
    }
  }

  @Override
  public synchronized void releasePlugin(String pluginName, Object scope) {
    Map<String, Pair<Plugin2, DebugPlugin>> pluginByScope = scopedPlugins.get(scope);
    if (pluginByScope == null) {
      return;
    }
    Pair<Plugin2, DebugPlugin> p = pluginByScope.remove(pluginName);
    if (p == null) {
      return;
    }
    final DebugPlugin plugin = p.second;

    // Dropping the plugin from the id and method indexes first means server messages and replies
    // arriving after this point are discarded rather than reaching a destroyed plugin.
    pluginsById.remove(p.first.getId());

    // Remove from pluginsByMethod.

    for (Map.Entry<String, List<DebugPlugin>> entry : pluginsByMethod.entrySet()) {
      List<DebugPlugin> list = entry.getValue();
      if (list != null) {
        list.remove(plugin);
      }
    }

    // destroy runs on the plugin's own thread, possibly after this method has returned.
    runForPlugin(p.second, new RunnableEx() {
        @Override
        public void safeRun() {
            plugin.destroy();
        }
    });

    // Nothing is sent while disconnected, because the next onConnect attaches only plugins still
    // present in pluginsById.
    if (connected) {
        runOnWorkThread(new RunnableEx() {
            @Override
            public void safeRun() {
                //通知Server删除Plugin
                socket.onPluginId(plugin.getPlugin().getId());
            }
        });
    }
  }

  @Override
  public synchronized void notifyPlugin(String pluginName, Object scope, final String type, final String msg, final Map<String, Object> options) {


    // An unknown scope or name is ignored silently; otherwise the notification reaches the plugin
    // on its own thread with its arguments unchanged.
    Map<String, Pair<Plugin2, DebugPlugin>> pluginByScope = scopedPlugins.get(scope);
    if (pluginByScope == null) {
      return;
    }
    Pair<Plugin2, DebugPlugin> p = pluginByScope.get(pluginName);
    if (p == null) {
      return;
    }

      final DebugPlugin plugin = p.second;

      //通知数据到DebugPlugin中进行处理
      runForPlugin(plugin, new RunnableEx() {
          @Override
          public void safeRun() {
              plugin.handleNotify(type, msg, options);
          }
      });
  }

  @Override
  public synchronized void releasePlugin(Object scope) {
    // Removes the whole scope at once, then applies the same per-plugin teardown as the
    // two-argument releasePlugin to each entry.
    Map<String, Pair<Plugin2, DebugPlugin>> pluginByScope = scopedPlugins.remove(scope);
    if (pluginByScope == null) {
      return;
    }

    for (final Pair<Plugin2, DebugPlugin> c : pluginByScope.values()) {
      pluginsById.remove(c.first.getId());
      // Remove from pluginsByMethod.
      for (Map.Entry<String, List<DebugPlugin>> entry : pluginsByMethod.entrySet()) {
        List<DebugPlugin> list = entry.getValue();
        if (list != null) {
          list.remove(c.second);
        }
      }
        runForPlugin(c.second, new RunnableEx() {
            @Override
            public void safeRun() {
                c.second.destroy();
            }
        });
        if (connected) {
            runOnWorkThread(new RunnableEx() {
                @Override
                public void safeRun() {
                    //通知Server删除Plugin
                    socket.onPluginId(c.first.getId());
                }
            });
        }
    }
  }

  @Override
  public synchronized boolean connect(String url) {
    // Returns false only when the URL is not a debugger URL or cannot be read; true means it was
    // accepted, even if nothing starts because server_url is empty or a session is already
    // running.
    Uri uri;
    try {
      uri = Uri.parse(url);
      // Debuggable builds accept a raw ws URL and use it as the WebSocket address directly,
      // skipping every other check.
      if (EnvironmentConfig.isDebuggable() && "ws".equals(uri.getScheme())) {
        startWebSocket(url);
        return true;
      }
      // Accepted paths: any starting with /xsdebugger_connect, or /inspect_breakpt_connect when
      // the full URL text contains server_url. So /inspect_breakpt_connect?server_url=x passes and
      // /other?server_url=x returns false; any exception while parsing or reading the path is
      // logged and also gives false.
      if (!uri.getPath().startsWith("/xsdebugger_connect")
              && (!uri.getPath().startsWith("/inspect_breakpt_connect") || !uri.toString().contains("server_url"))) {
        return false;
      }
    } catch (Exception e) {
      Log.e("XSDebugger", "Url err", e);
      return false;
    }

    String serverUrl = uri.getQueryParameter("server_url");
    if (TextUtils.isEmpty(serverUrl)) {
      MUSLog.logDebugMessage("Debugger扫码 server_url为空");
      return true;
    }

    // Checked before any network request so a repeated scan starts no lookup while a session runs;
    // startWebSocket repeats the check for the delayed HTTP path.
    if (debugThread != null) {
      Log.e("XSDebugger", "WebSocket is already linked");
      MUSLog.logDebugMessage("Debugger已经连接, 请稍后重试");
      return true;
    }

    // Two-step lookup: GET server_url, read field id from the JSON body, then ask the config
    // endpoint for the WebSocket address in requestWebSocketUrl.
    if (uri.getPath().startsWith("/xsdebugger_connect")) {
      final String finalServerUrl = serverUrl;
      NetworkRequest2 request = new NetworkRequest2();
      request.url = finalServerUrl;

      IMUSHttpAdapter adapter = MUSAdapterRegistry.getInstance().getHttpAdapter();
      adapter.sendRequest(request, new IMUSHttpAdapter.HttpRequestListener() {

        @Override
        public void onHttpFinish(final HttpResponse response) {
          // Response handling moves to the main thread; only the status text "200" counts as
          // success, and the body is decoded with the default charset before JSON parsing.
          runOnMainThread(new RunnableEx() {
              @Override
              public void safeRun() throws Exception {
                  if ("200".equals(response.statusCode)) {
                      try {
                          String respText = new String(response.originalData);
                          JSONObject json = JSON.parseObject(respText);
                          String serverId = json.getString("id");
                          requestWebSocketUrl(serverId);
                      } catch (Exception e) {
                          Log.e("XSDebugger", "server数据错误", e);
                          MUSLog.logDebugMessage("请求Debug server数据错误");
                      }

                  } else {
                      MUSLog.logDebugMessage("请求Debug server错误: " + response.statusCode);
                  }
              }
          });
        }

        @Override
        public void onHttpStart() {

        }

        @Override
        public void onHttpUploadProgress(int uploadProgress) {

        }

        @Override
        public void onHttpResponseProgress(int progress) {

        }

        @Override
        public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {

        }
      });

    } else {
      // For /inspect_breakpt_connect the server_url value itself is the WebSocket address.
      String wsUrl = Uri.parse(url).getQueryParameter("server_url");
      startWebSocket(wsUrl);
    }
    return true;
  }

  @Override
  public boolean isConnected() {
      return connected;
  }

  /**
   * 根据server id请求WebSocket地址
   * @param serverId
   */
  private void requestWebSocketUrl(final String serverId) {
      // A null or empty id, for example when the first response had no id field, stops the chain
      // with a user-visible message.
      if (TextUtils.isEmpty(serverId)) {
          MUSLog.logDebugMessage("请求Debug server id为空");
          return;
      }

      final String serverUrl = "https://config.example/open/api/get";
      Uri uri2 = Uri.parse(serverUrl);
      Uri.Builder builder = uri2.buildUpon();
      // The id becomes query parameter key, so id abc adds key=abc to the fixed endpoint.
      builder.appendQueryParameter("key", serverId);
      uri2 = builder.build();
      String configUrl = uri2.toString();

      NetworkRequest2 request2 = new NetworkRequest2();
      request2.url = configUrl;

      IMUSHttpAdapter adapter2 = MUSAdapterRegistry.getInstance().getHttpAdapter();
      adapter2.sendRequest(request2, new IMUSHttpAdapter.HttpRequestListener() {

          @Override
          public void onHttpFinish(final HttpResponse response) {
              runOnMainThread(new RunnableEx() {
                  @Override
                  public void safeRun() throws Exception {
                      if ("200".equals(response.statusCode)) {
                          try {
                              String respText = new String(response.originalData);
                              JSONObject json = JSON.parseObject(respText);
                              // Field data of the JSON body carries the WebSocket URL; an empty
                              // value stops here with a message, and any parse error is caught
                              // below.
                              String wsUrl = json.getString("data");
                              if (TextUtils.isEmpty(wsUrl)) {
                                  MUSLog.logDebugMessage("请求Debug config server没有websocket地址, 请重试");
                                  return;
                              }
                              Uri.parse(wsUrl);
                              startWebSocket(wsUrl);
                          } catch (Exception e) {
                              Log.e("XSDebugger", "config server数据错误", e);
                              MUSLog.logDebugMessage("请求Debug config server数据错误");
                          }
                      } else {
                          MUSLog.logDebugMessage("请求Debug config server错误: " + response.statusCode);
                      }
                  }
              });
          }

          @Override
          public void onHttpStart() {

          }

          @Override
          public void onHttpUploadProgress(int uploadProgress) {

          }

          @Override
          public void onHttpResponseProgress(int progress) {

          }

          @Override
          public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {

          }
      });
  }

  /**
   * Not synchronized itself: connect calls it under the lock, but the HTTP path calls it from the
   * main thread without the lock.
   */
  private void startWebSocket(final String url) {
    if (debugThread != null) {
      Log.e("XSDebugger", "WebSocket is already linked");
      MUSLog.logDebugMessage("Debugger已经连接, 请稍后重试");
      return;
    }
    // DebugSession.run blocks for the life of the connection, so it gets its own named thread
    // rather than the work handler.
    debugThread = new Thread(new Runnable() {
        @Override
        public void run() {
            socket.run(url);

            // run() returns once the connection is closed, so the debugThread
            // becomes null only then.
            Log.e("XSDebugger", "WebSocket conn closed");
            debugThread = null;
        }
    }, "xs-debug-ws");
    debugThread.start();

  }

  @Override
  public synchronized void disconnect() {
    // Only asks the session to close on the work thread; connected stays true until onDisconnect
    // runs, and debugThread stays set until run returns.
    runOnWorkThread(new RunnableEx() {
        @Override
        public void safeRun() {
           socket.disconnect();
        }
    });
  }

  @Override
  public HashMap<String, String> getDefTemplateMap() {
    return defTemplateMap;
  }

  @Override
  public void setDefTemplateMap(String key, String value) {
    defTemplateMap.put(key, value);
  }

  @Override
  public boolean isDefTemplateDebug() {
    // True as soon as the template map holds at least one entry.
    return defTemplateMap.size() > 0;
  }

  @Override
  public HashMap<String, byte[]> getDxOriginalMap() {
    return dxOriginalMap;
  }

  @Override
  public void setDxOriginalMap(String key, byte[] value) {
    dxOriginalMap.put(key, value);
  }

  /**
   * Builds the plugin through its no-argument constructor, lets it create its Plugin2 descriptor
   * from scope and options, and wires a PluginServer before the id is set; any Throwable here is
   * logged and yields null, so requirePlugin registers nothing.
   */
  private Pair<Plugin2, DebugPlugin> createPlugin(String pluginName, Object scope, Map<String, Object> options) {


    Class<? extends DebugPlugin> pluginClass = PluginRegistry2.findPluginClass(pluginName);
    if (pluginClass == null) {
      Log.w("XSDebugger", String.format("Plugin '%s' is not registered", pluginName));
      return null;
    }
    try {
      DebugPlugin plugin = pluginClass.newInstance();
      final Plugin2 plugin2 = plugin.createPlugin(scope, options);
      plugin.setPlugin(plugin2);
      plugin.attachServer(new PluginServer(this, plugin, socket));

      // Assign plugin id.
      plugin2.setId(nextPluginId++);
      // The id set just above runs 0, 1, 2… in creation order, and the counter only advances here,
      // under requirePlugin's lock.
      plugin2.setPluginName(pluginName);

      return Pair.create(plugin2, plugin);
    } catch (Throwable e) {
      Log.e("XSDebugger", String.format("Plugin '%s' construct exception", pluginName), e);
    }
    return null;
  }


  /**
   * Queues an attach for every indexed plugin on the work thread, then schedules each plugin's
   * onConnected on its own thread; plugins required later attach themselves in requirePlugin
   * because connected is already true.
   */
  public synchronized void onConnect() {
    connected = true;


    for (int i = 0; i < pluginsById.size(); ++i) {
      final DebugPlugin plugin = pluginsById.valueAt(i);

        runOnWorkThread(new RunnableEx() {
            @Override
            public void safeRun() {
                socket.attachPlugin(plugin.getPlugin());
            }
        });

    }

    for (int i = 0; i < pluginsById.size(); ++i) {
      final DebugPlugin plugin = pluginsById.valueAt(i);

        runForPlugin(plugin, new RunnableEx() {
            @Override
            public void safeRun() {
                plugin.onConnected();
            }
        });
    }
  }

  /**
   * Only clears the flag and notifies plugins; the indexes stay, so the next onConnect re-attaches
   * the same plugins with the same ids.
   */
  public synchronized void onDisconnect() {
    connected = false;

    for (int i = 0; i < pluginsById.size(); ++i) {
      final DebugPlugin plugin = pluginsById.valueAt(i);
        runForPlugin(plugin, new RunnableEx() {
            @Override
            public void safeRun() {
                plugin.onDisconnected();
            }
        });
    }
  }

  /**
   * Dispatch messages received from server.
   * @param pluginId PluginId
   * @param method Method name
   * @param params Params
   */
  public synchronized void dispatchMessage(final int pluginId, final String method, final JSONObject params) {
    List<DebugPlugin> list;
    // A method with the prefix Muise.debug., such as Muise.debug.resume, goes to the plugins under
    // the literal key Muise.debug.*; every other method needs an exact match.
    if (method.startsWith("Muise.debug.")) {
      list = pluginsByMethod.get("Muise.debug.*");
    } else {
      list = pluginsByMethod.get(method);
    }

    // No list means no plugin ever accepted this method; a list emptied by releases delivers
    // nothing and logs nothing.
    if (list == null) {
      Log.w("XSDebugger", "Server message too late, invalid plugin: method: " + method + ", params: " + params);
      return;
    }

    for (DebugPlugin plugin: list) {
      if (plugin == null) {
        Log.w("XSDebugger", "Server message too late, invalid plugin: method: " + method + ", params: " + params);
        continue;
      }

      final DebugPlugin plugin1 = plugin;
        // Each plugin gets its own XSMessage, and its reply goes back on the work thread using the
        // pluginId from the incoming message, not the receiving plugin's id.
        runForPlugin(plugin, new RunnableEx() {
            @Override
            public void safeRun() {

                plugin1.handleMessage(new XSMessage() {
                    @Override
                    public String getMethod() {
                        return method;
                    }

                    @Override
                    public JSONObject getParams() {
                        return params;
                    }

                    @Override
                    public void reply(final JSONObject reply) {
                        runOnWorkThread(new RunnableEx() {
                            @Override
                            public void safeRun() {
                                socket.replyMsg(pluginId, reply);
                            }
                        });
                    }
                });
            }
        });

    }
  }

    /**
     * Reply plugin's message sent to Server.
     * @param pluginId Plugin id assigned to plugin.
     * @param callback  Plugin callback.
     * @param result Result arguments
     */
  public synchronized void replyToPlugin(final int pluginId, final XSMsgCallback callback, final JSONObject result) {
    // A released plugin is gone from pluginsById, so a late reply is logged and dropped; otherwise
    // the callback runs on the plugin's own thread.
    DebugPlugin plugin = pluginsById.get(pluginId);
    if (plugin == null) {
      Log.w("XSDebugger", "Server reply too late, plugin destroyed: " + pluginId + " -> " + result);
      return;
    }


    final XSMsgCallback finalCallback = callback;
    runForPlugin(plugin, new RunnableEx() {
        @Override
        public void safeRun() {
            finalCallback.onResult(result);
        }
    });
  }
}
