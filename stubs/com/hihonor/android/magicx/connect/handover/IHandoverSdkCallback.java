// Stand-in for the phone maker's device handover (continuity) SDK callback (device service not rebuilt; outside code, not served by any registry).
package com.hihonor.android.magicx.connect.handover;

import org.json.JSONObject;

/** What a registered client is told: messages from peer devices, failures of the service, client state changes. */
public interface IHandoverSdkCallback {
    /** onFailed: the service is in its protected mode. */
    int CONTINUITY_PROTECTED_ERROR_MODE = 1;
    /** onFailed: the service died; the client registers again. */
    int CONTINUITY_SERVICE_DIED = 2;
    /** onChanged: the client's visibility changed ("State" in the json). */
    int CLIENT_VISIBLE_STATE = 1;

    void onReceived(int importance, JSONObject request);

    void onFailed(int errorCode, String errorMsg);

    void onChanged(int changedCode, JSONObject json);
}
