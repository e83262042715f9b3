package com.taobao.android.weex_framework.module.builtin.storage;

import java.util.Map;

/** The app's key-value storage behind a page's localStorage. */
public interface IMUSStorageAdapter {
    interface OnResultReceivedListener {
        void onReceived(Map<String, Object> data);
    }

    /** Hands every entry whose key starts with the prefix to the listener. */
    void getItems(String prefix, OnResultReceivedListener listener);

    void setItem(String key, String value, OnResultReceivedListener listener);

    String getItem(String key);

    void removeItem(String key, OnResultReceivedListener listener);
}
