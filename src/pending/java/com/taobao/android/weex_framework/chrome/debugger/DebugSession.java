/*
 * Keeps one WebSocket link to a debug server for plugins, holding all shared state under this
 * object's monitor. Outgoing calls are wrapped as JSON with type, msgId, pluginId and optional
 * method and params. Sticky messages made while offline are queued and flushed on connect, and
 * other messages are dropped. The socket drives the flow through onConnect, onServerMessage and
 * onDisconnect after run. Incoming "message" frames go to the listener, and "reply" frames are
 * matched to stored callbacks by msgId.
 */
package com.taobao.android.weex_framework.chrome.debugger;

import android.app.Application;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.chrome.Plugin2;
import com.taobao.android.weex_framework.chrome.XSMsgCallback;
import com.taobao.android.weex_framework.util.MUSLog;

import java.util.LinkedList;

class DebugSession {
  private final Application app;
  private final DebuggerManager listener;
  private DebugSocketClient socket;
  /**
   * Volatile so the unlocked checks in replyMsg, sendMsg and sendRaw see changes that onConnect
   * and onDisconnect make under the lock.
   */
  private volatile boolean connected;
  /**
   * Serialized sticky messages in the order they were made; onConnect drains and clears them.
   */
  private LinkedList<String> pendingMessages = new LinkedList<>();

  /**
   * Maps a sent msgId to the sending plugin's id and its callback; onServerMessage looks it up
   * when a reply arrives.
   */
  private SparseArray<Pair<Integer, XSMsgCallback>> callbacks = new SparseArray<>();
  /**
   * Starts at 0 and only advances in the synchronized nextMsgId, so concurrent senders get
   * distinct ids.
   */
  private int mMsgId = 0;

  public DebugSession(DebuggerManager listener, Application app) {
    this.listener = listener;
    this.app = app;
  }

  public void run(final String wsUrl) {
    synchronized (this) {
      // socket is set while a link exists or is opening, and only onDisconnect or disconnect reset
      // it, so a new run succeeds only after one of those.
      if (isConnected() || socket != null) {
        Log.e("XSDebugger", "Duplicated connection");
        return;
      }
      try {
        // URI.create throws on a malformed wsUrl; socket then stays null, so a later run can try
        // again.
        socket = new DebugSocketClient(wsUrl, this);
      } catch (Exception e) {
        MUSLog.ct("Debugger连接失败, server可能不可用");
        Log.e("XSDebugger", "Create debug connection error", e);
        return;
      }
    }
    socket.run();
  }

  public boolean isConnected() {
    return connected;
  }

  public void replyMsg(int msgId, JSONObject result) {
    if (! isConnected()) {
      Log.w("XSDebugger", "Can't replyMsg, not connected");
      return;
    }
    // The JSON is built outside the lock, so connected is checked again under it because
    // onDisconnect may run in between.
    JSONObject rep = new JSONObject();
    rep.put("type", "reply");
    rep.put("msgId", msgId);
    rep.put("result", result);
    String msg = rep.toJSONString();
    synchronized (this) {
      if (! isConnected()) {
        Log.w("XSDebugger", "Can't replyMsg, not connected");
        return;
      }
      socket.send(msg);
    }
  }

  @AnyThread
  public void sendMsg(Plugin2 plugin, String method, JSONObject params) {
    if (! isConnected()) {
      Log.w("XSDebugger", "Can't sendMsg, not connected");
      return;
    }
    sendPlugin(plugin.getId(), method, params);
  }

  @AnyThread
  public void attachPlugin(Plugin2 plugin) {

  }

  @AnyThread
  public void onPluginId(int id) {

  }

  @AnyThread
  public void sendStickyMsg(Plugin2 plugin, String method, JSONObject params) {
    // Unlike sendMsg there is no connection check, because sendRaw queues sticky messages while
    // offline.
    sendPluginSticky(plugin.getId(), method, params, true);
  }

  @AnyThread
  public synchronized void sendMsgWithCallback(Plugin2 plugin, String method, JSONObject params, XSMsgCallback callback) {
    if (! isConnected()) {
      Log.w("XSDebugger", "Can't sendMsgWithCallback, not connected");
      return;
    }
    // Sending and registering happen in one synchronized call, and onServerMessage uses the same
    // monitor, so a reply cannot be handled before the put.
    int msgId = sendPlugin(plugin.getId(), method, params);
    callbacks.put(msgId, Pair.create(plugin.getId(), callback));
  }

  private int sendPlugin(int pluginId, String method, JSONObject params) {
    return sendPluginSticky(pluginId, method, params, false);
  }

  private int sendPluginSticky(int pluginId, String method, JSONObject params, boolean sticky) {
    return sendRaw(pluginId, "message", method, params, sticky);
  }

  @AnyThread
  private int sendRaw(int pluginId, String type, @Nullable String method, @Nullable JSONObject params, boolean sticky) {
    // An offline non-sticky message still uses up an id but is neither sent nor queued; with ids 0
    // and 1 used, a dropped message takes 2 and the next real one gets 3.
    if (!isConnected() && !sticky) {
      Log.d("XSDebugger", "Can't send msg not sticky while not connected:" + method);
      // not sticky? just return.
      return nextMsgId();
    }
    int msgId = nextMsgId();
    JSONObject msg = new JSONObject();
    msg.put("type", type);
    msg.put("msgId", msgId);
    msg.put("pluginId", pluginId);
    if (method != null) {
      msg.put("method", method);
    }
    if (params != null) {
      msg.put("params", params);
    }
    String text = msg.toJSONString();

    // The state may change while the text is built, so the choice among send, queue and drop is
    // made under the lock.
    synchronized (this) {
      if (isConnected()) {
        socket.send(text);
      } else if (sticky) {
        pendingMessages.add(text);
      }
    }
    return msgId;

  }

  @AnyThread
  private synchronized int nextMsgId() {
    return mMsgId++;
  }

  synchronized void onConnect() {
    connected = true;
    // The listener hears of the connection before any queued message goes out.
    listener.onConnect();
    // send all pending messages
    for (String msg : pendingMessages) {
      socket.send(msg);
    }
    pendingMessages.clear();
  }

  synchronized void onDisconnect() {
    // pendingMessages is left as is, so sticky messages queued from now on are sent on the next
    // connect.
    connected = false;
    listener.onDisconnect();
    // Clearing socket lets run open a new link.
    socket = null;
  }

  synchronized void onServerMessage(@NonNull String message) {
    try {
      JSONObject body = JSON.parseObject(message);
      String type = body.getString("type");
      // A missing type becomes "" so the switch does not throw and falls to default.
      switch (type != null ? type : "") {
        case "message": {
          String method = body.getString("method");
          JSONObject params = body.getJSONObject("params");
          if (params == null) {
            params = new JSONObject();
          }
          // For "message" frames the id is read from params, not the top-level body, and 0 is used
          // when it is absent.
          Integer msgId = params.getInteger("msgId");
          listener.dispatchMessage(msgId != null ? msgId : 0, method, params);
        }
        break;
        case "reply": {
          // A missing msgId cannot unbox into int, so the catch below logs the frame.
          int msgId = body.getInteger("msgId");
          JSONObject result = body.getJSONObject("result");
          Pair<Integer, XSMsgCallback> p = callbacks.get(msgId);
          if (p != null) {
            listener.replyToPlugin(p.first, p.second, result);
          } else {
            Log.e("XSDebugger", "Server msg replied, no callback found: " + message);
          }
        }
        break;
        default:
          Log.e("XSDebugger", "Server msg type not supported:" + message);
          break;
      }
    } catch (Exception e) {
      Log.e("XSDebugger", "Parse msg error", e);
    }
  }

  /**
   * connected is cleared only by the onDisconnect callback, not here.
   */
  public synchronized void disconnect() {
    if (socket != null) {
      socket.close();
      socket = null;
    }
  }
}
