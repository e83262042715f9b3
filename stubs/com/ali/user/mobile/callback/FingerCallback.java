// Stand-in for the Alibaba login SDK's fingerprint reading callback (outside code, not served by any registry).
package com.ali.user.mobile.callback;

import android.hardware.fingerprint.FingerprintManager;

public interface FingerCallback {

    void onAuthenticationError(int errMsgId, CharSequence errString);

    void onAuthenticationHelp(int helpMsgId, CharSequence helpString);

    void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result);

    void onAuthenticationFailed();
}
