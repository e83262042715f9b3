package com.youku.phone.ruleswitcher;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Percentage rollout: each install falls into a fixed bucket (0 to 99.99) per rule key, and the
 * rule is hit when the bucket is below the percentage. 0 hits nobody, 100 everybody.
 */
public class RuleSwitcher {
    private static final String PREFS = "rule_switcher";
    private static final String KEY_INSTALL_ID = "install_id";

    public static boolean switchHit(Context context, String key, double percent) {
        if (percent <= 0) {
            return false;
        }
        if (percent >= 100) {
            return true;
        }
        int bucket = Math.abs((key + "#" + installId(context)).hashCode() % 10000);
        return bucket / 100.0 < percent;
    }

    private static synchronized String installId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_INSTALL_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_INSTALL_ID, id).apply();
        }
        return id;
    }
}
