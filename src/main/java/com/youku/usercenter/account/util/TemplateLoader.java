package com.youku.usercenter.account.util;

import android.content.Context;

/**
 * Small key-value store of the account module, kept in the "passport_account" preferences.
 */
public class TemplateLoader {

    private static final String PREF_NAME = "passport_account";

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
