// Stand-in for the OPPO relay device service SDK (device service not rebuilt) (outside code, not served by any registry).
package com.oplus.ocs.relaykit.sdk.listener;

public interface ReceivePayloadCallback {
    void onReceivePayload(int code, String value);
}
