// Stand-in for the edge-event channel's client (outside code, not served by any registry).
package com.taobao.highway;

import org.json.JSONObject;

public interface HighwayClient {

    void sendEvent(String eventName, JSONObject data);
}
