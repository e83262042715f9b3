// Stand-in for the remote inspector's command handler (debug tooling; outside code, not served by any registry).
package com.taobao.android.riverlogger.inspector;

import org.json.JSONObject;

public interface InspectorCommandHandler {

    void handle(JSONObject params, InspectorCallback callback);
}
