package com.youku.newdetail.onehop;

import org.json.JSONObject;

/**
 * Receives connect and check events, each identified by an event type string.
 */
public interface IOneHopAndCastPlusListener {

    void onOneHopConnectNotify(String eventType);

    void onOneHopCheckNotify(String eventType);

    /** The phone's play screen state, as the message's "status" ("4" is passed on as "0"). */
    void onPlayStatusChanged(JSONObject jsonObject, String status);

    /** The phone reports its connection state. */
    void onDeviceConnectStatus(JSONObject jsonObject);

    /** The phone reports the cast's progress. */
    void onTimeDuration(JSONObject jsonObject);

    /** The phone sends a play control message for the cast. */
    void onPlayControl(JSONObject jsonObject);
}
