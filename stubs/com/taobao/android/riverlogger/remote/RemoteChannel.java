// Stand-in for the logger's remote channel (debug tooling; outside code, not served by any registry).
package com.taobao.android.riverlogger.remote;

public interface RemoteChannel {

    void sendMessage(String message);
}
