// Stand-in for the OPPO relay device service SDK (device service not rebuilt) (outside code, not served by any registry).
package com.oplus.ocs.relaykit;

import android.content.Context;
import com.oplus.ocs.base.common.api.OnConnectionSucceedListener;

/** The relay service client; there is no relay service here, so it never connects. */
public class RelayUnit {
    private static final RelayUnit INSTANCE = new RelayUnit();

    public static RelayUnit getRelayUnitClient(Context context) {
        return INSTANCE;
    }

    public RelayUnit addOnConnectionSucceedListener(OnConnectionSucceedListener listener) {
        return this;
    }
}
