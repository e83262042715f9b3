// Stand-in for the ACCS push service SDK (push not rebuilt) (outside code, not served by any registry).
package com.taobao.accs;

import java.util.Map;

/** Told of the push channel's app-level events. */
public interface IAppReceiver {
    Map<String, String> getAllServices();

    String getService(String serviceId);

    void onBindApp(int errorCode);

    void onUnbindApp(int errorCode);

    void onBindUser(String userId, int errorCode);

    void onUnbindUser(int errorCode);

    void onSendData(String dataId, int errorCode);

    void onData(String userId, String dataId, byte[] data);
}
