// Stand-in for the phone maker's device handover (continuity) SDK (device service not rebuilt; outside code, not served by any registry).
package com.hihonor.android.magicx.connect.handover;

import android.content.Context;

import org.json.JSONObject;

/**
 * Registers a client with the device's handover service and sends it messages. This device has no such
 * service: registering reports a failure to the callback and nothing is ever sent or received.
 */
public class HandoverSdk {
    /** onFailed code when there is no handover service to register with. */
    public static final int ERROR_NO_SERVICE = -1;

    /** Message types, read from and written under MSG_TYPE_KEY of a message. */
    public static class MsgType {
        public static final String MSG_TYPE_KEY = "msgType";
        public static final int CONTINUITY_BROADCAST = 1;
        public static final int CONTINUITY_STOP_BROADCAST = 2;
        public static final int CONTINUITY_START_REQ = 3;
        public static final int CONTINUITY_STOP_REQ = 4;
        public static final int CONTINUITY_STATE_ANSWER = 5;
        public static final int CONTINUITY_CAST_STATE = 6;

        /** Keys inside a message. */
        public static class ProtoKey {
            public static final String ENABLED = "enabled";
        }
    }

    private static final HandoverSdk INSTANCE = new HandoverSdk();

    public static HandoverSdk getInstance() {
        return INSTANCE;
    }

    public void registerHandover(Context context, IHandoverSdkCallback callback) {
        if (callback != null) {
            callback.onFailed(ERROR_NO_SERVICE, "no handover service on this device");
        }
    }

    public void unregisterHandover(Context context) {
    }

    /** There is no service and no peer device, so the message goes nowhere. */
    public void handoverSend(Context context, JSONObject message) {
    }
}
