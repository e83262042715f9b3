package com.taobao.android.weex_framework;

import com.taobao.android.weex_framework.bridge.MUSCallback;

/** A named bridge that a page's script calls; it answers through the given callbacks. */
public interface IWeexJSBridge {
    void callAsync(String name, String action, String data, Object context, MUSValue requestContext,
                   MUSCallback success, MUSCallback failed, MUSCallback cancel);
}
