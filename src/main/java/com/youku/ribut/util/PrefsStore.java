/*
 * Wraps one private preferences file named test, keeping the preferences and their editor in
 * static fields that each construction replaces. getInstance builds the instance once from the
 * first context it gets and ignores later contexts. saveString writes one string and commits it
 * synchronously.
 */
package com.youku.ribut.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreference基础类
 */
public class PrefsStore {
    private static PrefsStore instance;
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    public PrefsStore(Context context) {
        prefs = context.getSharedPreferences("test", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static PrefsStore getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsStore(context);
        }
        return instance;
    }

    public void saveString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }
}
