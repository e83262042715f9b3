package com.taobao.android.weex_framework.bridge;

/** A script function handed to Java: invoke answers once, invokeAndKeepAlive may answer again. */
public interface MUSCallback {
    void invoke(Object... args);

    void invokeAndKeepAlive(Object... args);
}
