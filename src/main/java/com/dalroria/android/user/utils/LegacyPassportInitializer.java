package com.dalroria.android.user.utils;

import android.content.Context;

import com.youku.usercenter.passport.PassportConfig;
import com.youku.usercenter.passport.PassportManager;
import com.dalroria.android.DalroRiaApplication;

/**
 * Starts the in-process passport manager that the older login code asks directly.
 */
public class LegacyPassportInitializer {

    public static void initPassport(Context context) {
        PassportManager.getInstance().init(new PassportConfig.Builder(context).setDebug(DalroRiaApplication.DEBUG).build(), null);
    }
}
