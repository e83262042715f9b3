// Stand-in for the remote inspector's reply handle (debug tooling; outside code, not served by any registry).
package com.taobao.android.riverlogger.inspector;

import org.json.JSONObject;

public interface InspectorCallback {

    void sendResult(JSONObject result);
}
