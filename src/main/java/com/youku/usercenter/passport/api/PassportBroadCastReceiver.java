/*
 * Maps each passport broadcast action to the matching static Passport method, passing on the
 * extras that action carries; unknown actions are ignored.
 */
package com.youku.usercenter.passport.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the passport service's login broadcasts on to the listeners registered with Passport.
 */
class PassportBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent yields a null action that matches no branch, so the getStringExtra calls
        // below only run on a real intent.
        String action = intent == null ? null : intent.getAction();
        if ("passport_user_login".equals(action)) {
            Passport.onUserLogin();
        } else if ("passport_user_logout".equals(action)) {
            Passport.onUserLogout();
        } else if ("passport_expire_logout".equals(action)) {
            Passport.onExpireLogout();
        } else if ("passport_token_refreshed".equals(action)) {
            // A missing extra reaches Passport as null.
            Passport.onTokenRefreshed(intent.getStringExtra("token"), intent.getStringExtra("user_info"));
        } else if ("passport_cookie_refreshed".equals(action)) {
            Passport.onCookieRefreshed(intent.getStringExtra("cookie"));
        } else if ("passport_login_cancel".equals(action)) {
            Passport.onLoginCancel();
        }
    }
}
