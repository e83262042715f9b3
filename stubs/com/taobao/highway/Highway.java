// Stand-in for the edge-event channel (outside code, not served by any registry): no channel is set up here,
// so there is no client and callers drop their events.
package com.taobao.highway;

public class Highway {

    public static HighwayClient getHighwayClient() {
        return null;
    }
}
