// Stand-in for the captcha verification SDK (sign-in service: never passes) (outside code, not served by any registry).
package com.alibaba.verificationsdk.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import java.util.HashMap;
import java.util.Map;

/** The captcha screen. The verification service is not part of this build: every check fails (code 0). */
public class VerifyActivity extends Activity {
    public static final int RESULT_FAILED = 0;
    public static final String ERROR_NOT_AVAILABLE = "-1";

    public static void startSimpleVerifyUI(Activity activity, VerifyType type, String a, String b,
            IActivityCallback callback) {
        fail(callback);
    }

    public static void a(Activity activity, VerifyType type, String a, Map<String, String> extra,
            IActivityCallback callback) {
        fail(callback);
    }

    /** Closes the captcha screen; none is open here. */
    public static void eE() {
    }

    private static void fail(final IActivityCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new HashMap<>();
                result.put("errorCode", ERROR_NOT_AVAILABLE);
                callback.onResult(RESULT_FAILED, result);
            }
        });
    }
}
