// Stand-in for the template debugger's plugin API (its package holds no first-commit file).
package com.taobao.android.weex_framework.chrome;

import com.alibaba.fastjson.JSONObject;

/**
 * A message from the debug server to a plugin, which the plugin may answer.
 */
public interface XSMessage {
    String getMethod();

    JSONObject getParams();

    void reply(JSONObject reply);
}
