// Stand-in for the template debugger's plugin API (its package holds no first-commit file).
package com.taobao.android.weex_framework.chrome;

import com.alibaba.fastjson.JSONObject;

/**
 * A debug plugin's channel to the debug server.
 */
public interface XSServer {
    boolean isConnected();

    /** Sends a message; dropped while the server is not connected. */
    void sendMsg(String method, JSONObject params);

    /** Sends a message that is kept and sent once the server connects. */
    void sendMsgSticky(String method, JSONObject params);

    /** Sends a message whose reply comes back to the callback. */
    void sendMsgWithCallback(String method, JSONObject params, XSMsgCallback callback);
}
