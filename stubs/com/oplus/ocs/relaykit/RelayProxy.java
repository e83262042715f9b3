// Stand-in for the OPPO relay device service SDK (device service not rebuilt) (outside code, not served by any registry).
package com.oplus.ocs.relaykit;

import android.content.Context;
import com.oplus.ocs.relaykit.sdk.listener.InitializeStatusCallback;
import com.oplus.ocs.relaykit.sdk.listener.ReceivePayloadCallback;
import com.oplus.ocs.relaykit.sdk.listener.SendDataCallback;

/** The device relay. There is no relay service here: initialization fails and sends fail. */
public class RelayProxy {
    private static final RelayProxy INSTANCE = new RelayProxy();

    public static RelayProxy getInstance() {
        return INSTANCE;
    }

    public void initRelayAbility(Context context, InitializeStatusCallback status, ReceivePayloadCallback receiver) {
        if (status != null) {
            status.onInitializeFail();
        }
    }

    public void sendRelayPayloadData(int type, String payload, SendDataCallback callback) {
        if (callback != null) {
            callback.onSendFail();
        }
    }

    public void deInitRelayAbility() {
    }

    public boolean isRelayEnabled() {
        return false;
    }
}
