// Stand-in for the CMB bank payment SDK (outside code, not served by any registry).
package cmbapi;

import android.app.Activity;

/** Makes the CMB payment client. The bank's app is not part of this build: it is never installed and a request is not sent (unpaid). */
public class a_2 {
    public static final int ERROR_NOT_SENT = -1;

    public static CMBApi a(Activity activity, String appId) {
        return new CMBApi() {
            @Override
            public boolean isCMBAppInstalled() {
                return false;
            }

            @Override
            public int sendReq(e_2 request) {
                return ERROR_NOT_SENT;
            }
        };
    }

    /** Frees the client. */
    public static void aX() {
    }
}
