package com.youku.newdetail.onehop;

/**
 * Receives connect and check events, each identified by an event type string.
 */
public interface IOneHopAndCastPlusListener {

    void onOneHopConnectNotify(String eventType);

    void onOneHopCheckNotify(String eventType);
}
