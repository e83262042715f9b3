// Stand-in for the device id SDK (outside code, not served by any registry): a random id made once per
// install and kept in SharedPreferences.
package com.ta.utdid2.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

public class UTUtdid {

    private static final String PREFS = "ut_utdid";
    private static final String KEY = "utdid";
    private static UTUtdid instance;

    private final Context context;
    private String value;

    private UTUtdid(Context context) {
        this.context = context == null ? null
                : context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UTUtdid instance(Context context) {
        if (instance == null || (instance.context == null && context != null)) {
            instance = new UTUtdid(context);
        }
        return instance;
    }

    /** The install's id: 24 characters, the same on every call and after a restart. */
    public synchronized String getValue() {
        if (value != null) {
            return value;
        }
        SharedPreferences prefs = context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = prefs == null ? null : prefs.getString(KEY, null);
        if (stored == null || stored.isEmpty()) {
            byte[] bytes = new byte[18];
            new SecureRandom().nextBytes(bytes);
            stored = Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.URL_SAFE);
            if (prefs != null) {
                prefs.edit().putString(KEY, stored).apply();
            }
        }
        value = stored;
        return value;
    }
}
