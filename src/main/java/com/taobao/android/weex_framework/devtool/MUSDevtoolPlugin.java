/*
 * Default devtool handler that forwards to whatever handler sits in the static LISTENER. With no
 * listener, messages are dropped and isConnected reports false. DEBUG_HINT is a separate static
 * switch returned as is.
 */
package com.taobao.android.weex_framework.devtool;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class MUSDevtoolPlugin implements MUSDevtoolHandler, Serializable{
  public static volatile MUSDevtoolHandler LISTENER ;

  public static volatile boolean DEBUG_HINT = false;

  @Override
  public void handleDebugMessage(String method, String msg) {
    // Reads the volatile field once so the null check and the call use the same handler even if
    // LISTENER is cleared meanwhile.
    MUSDevtoolHandler handler = LISTENER;
    if (handler != null){
      handler.handleDebugMessage(method, msg);
    }
  }

  @Override
  public boolean isConnected() {
    MUSDevtoolHandler handler = LISTENER;
    if (handler != null){
      return handler.isConnected();
    }
    return false;
  }

  @Override
  public boolean isShowDebugHint() {
    return DEBUG_HINT;
  }
}
