// Stand-in for the Alipay payment SDK (billing: answers unpaid) (outside code, not served by any registry).
package com.alipay.sdk.interior;

import android.content.Context;
import org.json.JSONObject;

/** The Alipay SDK's own log switches; it logs nothing here. */
public class Log {
    public interface ISdkLogCallback {
        void onLogLine(JSONObject line);
    }

    private static ISdkLogCallback callback;

    public static void a(ISdkLogCallback logCallback) {
        callback = logCallback;
    }

    public static void a(boolean enable, String tag, int level) {
    }

    /** Prepares the SDK's log for the app. */
    public static void B(Context context) {
    }
}
