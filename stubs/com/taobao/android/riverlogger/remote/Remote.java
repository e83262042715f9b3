// Stand-in for the logger's remote connection (debug tooling; outside code, not served by any registry): no
// remote log server is connected here, so there is no channel.
package com.taobao.android.riverlogger.remote;

public class Remote {

    public static RemoteChannel getChannel() {
        return null;
    }
}
