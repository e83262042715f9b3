// Stand-in for the template debugger's plugin API (its package holds no first-commit file).
package com.taobao.android.weex_framework.chrome;

import com.alibaba.fastjson.JSONObject;

/**
 * Receives the debug server's reply to a message a plugin sent.
 */
public interface XSMsgCallback {
    void onResult(JSONObject result);
}
