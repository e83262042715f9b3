/*
 * Adapts a WebSocket client to a DebugSession, passing on each event as it arrives. Open, text and
 * close events call onConnect, onServerMessage and onDisconnect in turn, with logging at open and
 * close; errors are logged only.
 */
package com.taobao.android.weex_framework.chrome.debugger;

import android.util.Log;

import com.taobao.android.weex_framework.jws.client.WebSocketClient;
import com.taobao.android.weex_framework.jws.handshake.ServerHandshake;
import com.taobao.android.weex_framework.util.MUSLog;

import java.net.URI;

public class DebugSocketClient extends WebSocketClient {
  private final DebugSession session;

  /**
   * URI.create throws on a malformed address, and DebugSession.run catches that and leaves its
   * socket unset.
   */
  public DebugSocketClient(String serverUri, DebugSession session) {
    super(URI.create(serverUri),
        new com.taobao.android.weex_framework.jws.a.b_2(new com.taobao.android.weex_framework.jws.extensions.a.a_2()));
    Log.i("XSDebugger", "debug server Connecting: " + serverUri);
    this.session = session;
  }

  @Override
  public void onOpen(ServerHandshake handshake) {
    Log.i("XSDebugger", "debug server connected: " + getRemoteSocketAddress());
    MUSLog.ct("Debug Link Succ");
    session.onConnect();
  }

  @Override
  public void onMessage(String msg) {
    session.onServerMessage(msg);
  }

  @Override
  public void onClose(int code, String reason, boolean remote) {
    Log.i(
        "XSDebugger",
        "debug server close: "
            + getRemoteSocketAddress()
            + ", reason: "
            + reason
            + ", close by: "
            + (remote ? "remote" : "local"));
    MUSLog.ct("Debug Link Closed, reason: " + reason);
    // This is what lets the session mark itself disconnected and accept a new run.
    session.onDisconnect();
  }

  @Override
  public void onError(Exception ex) {
    Log.e("XSDebugger", "debug server error: ", ex);
  }
}
