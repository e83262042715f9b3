package com.taobao.android.weex_framework;

/** Hears whether a batch of values handed to a page ran. */
public interface IMUSExecuteListener {
    void onExecuteSuccess(MUSInstance instance);

    void onExecuteFailed(MUSInstance instance, int code, String msg, boolean isFatal);
}
