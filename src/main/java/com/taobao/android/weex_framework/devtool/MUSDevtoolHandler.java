package com.taobao.android.weex_framework.devtool;

/** Takes the engine's debug traffic to a connected devtool. */
public interface MUSDevtoolHandler {
    void handleDebugMessage(String method, String msg);

    boolean isConnected();

    boolean isShowDebugHint();
}
