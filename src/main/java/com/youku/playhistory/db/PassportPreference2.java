/*
 * Lazily creates one shared wrapper around the private "passport_preference" SharedPreferences
 * file, using double-checked locking on a volatile field. isSqliteSynced reads the sqlite_synced
 * flag and returns false when the flag is absent.
 */
package com.youku.playhistory.db;

import android.content.Context;
import android.content.SharedPreferences;

public class PassportPreference2 {

    private static volatile PassportPreference2 instance = null;
    private SharedPreferences mPreference;
    private PassportPreference2(Context context) {

        mPreference = context.getSharedPreferences("passport_preference", Context.MODE_PRIVATE);
    }

    /**
     * Only the first caller's context is used to open the preferences; context arguments on later
     * calls are ignored.
     */
    public static PassportPreference2 getInstance(Context context) {
        if (instance == null) {
            synchronized (PassportPreference2.class) {
                if (instance == null) {
                    instance = new PassportPreference2(context);
                }
            }
        }
        return instance;
    }

    public boolean isSqliteSynced() {
        return mPreference.getBoolean("sqlite_synced", false);
    }
}
