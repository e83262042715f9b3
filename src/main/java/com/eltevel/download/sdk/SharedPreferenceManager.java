/*
 * Lazily created singleton that reads and writes string and boolean values in one
 * SharedPreferences file named by Profile.preferenceName. Profile.context must be set before the
 * first getInstance call, because the constructor opens the file through it. One editor is created
 * once and reused for every save.
 */
package com.eltevel.download.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceManager {
    /**
     * volatile lets the double-checked locking in getInstance hand a fully built instance to other
     * threads.
     */
    private static volatile SharedPreferenceManager instance;
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;

    public static SharedPreferenceManager getInstance() {
        if (instance == null) {
            synchronized (SharedPreferenceManager.class) {
                if (instance == null) {
                    instance = new SharedPreferenceManager(Profile.context);
                }
            }
        }
        return instance;
    }

    private SharedPreferenceManager(Context paramContext) {
        // On API 9 and later the file is opened with MODE_MULTI_PROCESS, so writes from other
        // processes are reread. Older versions use MODE_PRIVATE.
        this.preferences = paramContext.getSharedPreferences(Profile.preferenceName,
                Util.isGingerbreadOrLater() ? android.content.Context.MODE_MULTI_PROCESS : android.content.Context.MODE_PRIVATE);
        this.editor = this.preferences.edit();
    }

    public void saveString(String key, String value) {
        if (Util.isGingerbreadOrLater()) {
            // apply writes to disk asynchronously and returns at once. commit is used below API 9,
            // where apply is unavailable, and blocks until the write finishes.
            this.editor.putString(key, value).apply();
        } else {
            this.editor.putString(key, value).commit();
        }
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void saveBoolean(String key, Boolean value) {
        if (Util.isGingerbreadOrLater())
            this.editor.putBoolean(key, value).apply();
        else
            this.editor.putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return this.preferences.getBoolean(key, defaultValue);
    }

}
