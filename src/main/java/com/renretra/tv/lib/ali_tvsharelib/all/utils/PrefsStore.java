/*
 * Opens a private SharedPreferences file and stamps it with a version under a reserved key, wiping
 * every other entry when the stamp differs from the version asked for. Reads and edits then go
 * straight to that file.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.renretra.tv.lib.ali_tvsharelib.AppContext;

/**
 * A named preference file with a version: a file written under another version is cleared on
 * open. Needs AppContext.init.
 */
public class PrefsStore {
    private static final String KEY_VERSION = "__prefs_store_version";

    private final SharedPreferences mPrefs;

    public PrefsStore(String name, int version) {
        mPrefs = AppContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        // The default makes an absent key compare equal, so contains catches a file with no stamp:
        // opening version 2 over a file stamped 1, or over one never stamped, clears it and writes
        // 2.
        if (mPrefs.getInt(KEY_VERSION, version) != version || !mPrefs.contains(KEY_VERSION)) {
            mPrefs.edit().clear().putInt(KEY_VERSION, version).apply();
        }
    }

    public String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return mPrefs.getLong(key, defValue);
    }

    public SharedPreferences.Editor edit() {
        return mPrefs.edit();
    }
}
