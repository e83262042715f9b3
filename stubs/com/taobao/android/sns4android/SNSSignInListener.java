// Stand-in for the sign-in SDK's third-party sign-in callback (outside code, not served by any registry).
package com.taobao.android.sns4android;

import android.app.Activity;

import com.ali.user.mobile.model.SNSSignInAccount;

/**
 * Callers implement either the forms with the Activity or those without; the forms with the
 * Activity hand on to the ones without.
 */
public interface SNSSignInListener {
    default void onSucceed(Activity activity, SNSSignInAccount account) {
        onSucceed(account);
    }

    default void onSucceed(SNSSignInAccount account) {
    }

    default void onCancel(Activity activity, String platform) {
        onCancel(platform);
    }

    default void onCancel(String platform) {
    }

    default void onError(Activity activity, String platform, int code, String message) {
        onError(platform, code, message);
    }

    default void onError(String platform, int code, String message) {
    }
}
