// Stand-in for the Huawei one-hop device service SDK (device service not rebuilt) (outside code, not served by any registry).
package com.huawei.onehop.appsdk;

import android.emcom.IOneHopAppCallback;
import org.json.JSONObject;

/** The device's one-hop service. There is none here: every call answers ERROR_NOT_AVAILABLE. */
public class HwOneHopSdk {
    public static final int ERROR_NOT_AVAILABLE = -1;
    private static final HwOneHopSdk INSTANCE = new HwOneHopSdk();

    public static HwOneHopSdk getInstance() {
        return INSTANCE;
    }

    public int registerOneHop(String packageName, int dataType, IOneHopAppCallback callback) {
        return ERROR_NOT_AVAILABLE;
    }

    public int unregisterOneHop(String packageName, int dataType) {
        return ERROR_NOT_AVAILABLE;
    }

    public int oneHopSend(String packageName, JSONObject data) {
        return ERROR_NOT_AVAILABLE;
    }
}
