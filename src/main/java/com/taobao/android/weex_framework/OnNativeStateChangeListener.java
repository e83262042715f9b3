package com.taobao.android.weex_framework;

/** Hears a change of one native state value of a page. */
public interface OnNativeStateChangeListener {
    void onNativeStateChange(String key, String value);
}
