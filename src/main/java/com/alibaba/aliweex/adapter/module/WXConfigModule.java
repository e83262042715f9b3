package com.alibaba.aliweex.adapter.module;

import com.taobao.orange.OrangeConfig;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

/**
 * Lets a Weex page read a remote config value: the callback gets {"result": value}, the default
 * value when the config has none.
 */
public class WXConfigModule extends WXModule {

    @JSMethod(uiThread = false)
    public void getConfig(String group, String key, String defaultValue, JSCallback callback) {
        if (callback == null) {
            return;
        }
        Map<String, Object> result = new HashMap<>();
        result.put("result", OrangeConfig.getInstance().getConfig(group, key, defaultValue));
        callback.invoke(result);
    }
}
