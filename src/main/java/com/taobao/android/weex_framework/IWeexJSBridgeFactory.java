package com.taobao.android.weex_framework;

import java.util.Map;

/** Makes the bridge of one name for one page, from the env the page set for it. */
public interface IWeexJSBridgeFactory {
    IWeexJSBridge create(Map<String, Object> env, MUSInstance instance);
}
