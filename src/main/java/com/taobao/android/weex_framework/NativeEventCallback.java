package com.taobao.android.weex_framework;

/** Hears a native event fired on a page under a key. */
public interface NativeEventCallback {
    void onNativeEvent(String key, String value);
}
