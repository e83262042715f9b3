/*
 * Forwards fingerprint authentication callbacks to an optional Handler, one message per event. The
 * message codes are 100 for success, 101 for a failed match, 102 for an error and 103 for help;
 * for errors and help, the code goes in arg1 and the text in obj. A failed match also bumps the
 * error count of the registered FingerprintService. When built with the no-argument constructor,
 * the handler is null and no messages are sent.
 */
package com.taobao.android.identity.fingerprint;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.ali.user.mobile.service.FingerprintService;
import com.ali.user.mobile.service.ServiceFactory;

public class AuthCallback extends FingerprintManagerCompat.AuthenticationCallback {

    private Handler handler;

    public AuthCallback(){}

    /**
     * Messages are delivered on the thread of this handler's looper, so the handler decides where
     * the UI reacts.
     */
    public AuthCallback(Handler handler){
        this.handler = handler;
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        super.onAuthenticationError(errMsgId, errString);
        Log.e("","errorID="+errMsgId);
        if (handler!=null){
            Message msg = handler.obtainMessage();
            msg.what = 102;
            msg.arg1 = errMsgId;
            msg.obj = errString;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        super.onAuthenticationHelp(helpMsgId, helpString);
        if (handler!=null){
            Message msg = handler.obtainMessage();
            msg.what = 103;
            msg.arg1 = helpMsgId;
            msg.obj = helpString;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        FingerprintManagerCompat.CryptoObject cryptoObject = result.getCryptoObject();
        if (handler!=null){
            // A success message carries no payload, only what 100.
            handler.obtainMessage(100).sendToTarget();
        }
    }

    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        FingerprintService fingerprintService = ServiceFactory.getService(FingerprintService.class);
        // The count is skipped when no FingerprintService is registered; the failure message is
        // still sent.
        if (fingerprintService != null) {
            fingerprintService.increaseErrorTime();
        }
        if (handler!=null){
            handler.obtainMessage(101).sendToTarget();
        }
    }
}
