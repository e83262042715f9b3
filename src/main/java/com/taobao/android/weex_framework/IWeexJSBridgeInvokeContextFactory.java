package com.taobao.android.weex_framework;

/** Makes the context object handed to a bridge with each call. */
public interface IWeexJSBridgeInvokeContextFactory {
    Object create(String action, String data);
}
