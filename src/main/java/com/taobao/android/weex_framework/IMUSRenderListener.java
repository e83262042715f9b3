package com.taobao.android.weex_framework;

/** Hears the stages of a page's render, and its failures, on the main thread. */
public interface IMUSRenderListener {
    void onForeground(MUSInstance instance);

    void onPrepareSuccess(MUSInstance instance);

    void onRenderSuccess(MUSInstance instance);

    void onRenderFailed(MUSInstance instance, int code, String msg, boolean isFatal);

    void onRefreshSuccess(MUSInstance instance);

    void onRefreshFailed(MUSInstance instance, int code, String msg, boolean isFatal);

    void onJSException(MUSInstance instance, int code, String msg);

    void onFatalException(MUSInstance instance, int code, String msg);

    void onDestroyed(MUSDKInstance instance);
}
