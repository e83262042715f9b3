/*
 * Builds a passport config with the app's debug flag and raw pid, then starts the passport API
 * with it. The result of the start is only logged, so a failed start does not stop the caller.
 */
package com.dalroria.android.user.utils;

import android.content.Context;

import com.yc.foundation.util.Logger2;
import com.yc.sdk.base.AppInfo2;
import com.youku.usercenter.passport.api.IPassportCallBack;
import com.youku.usercenter.passport.api.Passport;
import com.youku.usercenter.passport.remote.PassportConfig;
import com.dalroria.android.DalroRiaApplication;

/**
 * Starts the passport API (the login service that the account screens talk to).
 */
public class PassportInitializer {
    private static final String TAG = "PassportInitializer";

    public static void initPassport(Context context) {
        PassportConfig config = new PassportConfig();
        config.mDebug = DalroRiaApplication.DEBUG;
        config.mPid = AppInfo2.getRawPid();
        // The callback reports the start's result only through the log, with the code and message
        // the SDK supplies.
        Passport.init(context, config, new IPassportCallBack() {
            @Override
            public void onSuccess(int code, String message) {
                Logger2.d(TAG, "init success " + code);
            }

            @Override
            public void onFailure(int code, String message) {
                Logger2.e(TAG, "init fail " + code + " " + message);
            }
        });
    }
}
