package com.alibaba.wireless.aliprivacyext.plugins;

import java.util.Map;

/**
 * Receives the outcome of a privacy request made from a web or Weex page: the "ret" code, a
 * message and any extra values, as one map.
 */
public interface IPluginCallback {
    void onSuccess(Map<String, Object> kvs);

    void onError(Map<String, Object> kvs);
}
