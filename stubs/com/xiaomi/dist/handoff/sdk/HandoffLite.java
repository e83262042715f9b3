// Stand-in for the Xiaomi handoff device service SDK (device service not rebuilt) (outside code, not served by any registry).
package com.xiaomi.dist.handoff.sdk;

import android.content.Context;
import android.content.ServiceConnection;
import com.xiaomi.dist.handoff.IAppHandoffService;

/** Binds the device's handoff service. There is none here: bind never connects and there is no service. */
public class HandoffLite {
    public interface BindServiceCallback {
        void onConnected();
    }

    public static ServiceConnection bind(Context context, BindServiceCallback callback) {
        return null;
    }

    public static IAppHandoffService getAppHandoffService(Context context) {
        return null;
    }

    /** Whether the device offers handoff: no device service here, so never. */
    public static boolean isSupport(Context context) {
        return false;
    }
}
