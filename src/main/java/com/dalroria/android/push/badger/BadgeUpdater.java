/*
 * Keeps a running unread count and pushes it to the launcher badge through a manufacturer-specific
 * Badger. The first applyBadge call runs init, which loads the stored count and picks a Badger by
 * Build.MANUFACTURER. The result is cached in supported, so unsupported devices skip all later
 * work. Each successful badge update also writes the count back to preferences.
 */
package com.dalroria.android.push.badger;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.business.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class BadgeUpdater {
    // Instant-patch hook: when set, calls are redirected to the patch.
    private static transient IpChange $ipChange = null;
    // Badger implementations keyed by upper-case device manufacturer.
    private static final Map<String, Class<? extends Badger>> badgerClasses = new HashMap<String, Class<? extends Badger>>(4) {
        {
            // Only Huawei is mapped. The lookup upper-cases the manufacturer, so "huawei" becomes
            // "HUAWEI" and matches.
            put("HUAWEI", HuaweiBadger.class);
        }
    };
    /**
     * -1 means not yet loaded; getBadgeCount replaces it with the stored value on first use.
     */
    private static int badgeCount = -1;
    private static Badger badger = null;
    /**
     * Null until init has run; after that it fixes support for the life of the process.
     */
    private static Boolean supported = null;

    public static int getBadgeCount() {
        if (AndroidInstantRuntime.support($ipChange, "6341")) {
            return (Integer) $ipChange.ipc$dispatch("6341", new Object[0]);
        }
        if (badgeCount < 0) {
            badgeCount = AppPreferences.getXxykUnreadBadgerCount(0);
        }
        return badgeCount;
    }

    public static void applyBadge(Context context, Notification notification, int count) {
        if (AndroidInstantRuntime.support($ipChange, "6438")) {
            $ipChange.ipc$dispatch("6438", new Object[]{context, notification, count});
            return;
        }
        if (supported == null) {
            supported = init();
        }
        if (supported && context != null && badger != null) {
            // A count of 0 resets rather than adds. For example, a stored 3 with applyBadge(...,
            // 1) gives 4, and applyBadge(..., 0) then gives 0.
            if (count == 0) {
                badgeCount = 0;
            } else {
                badgeCount += count;
            }
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launchIntent != null) {
                ComponentName componentName = launchIntent.getComponent();
                if (componentName != null) {
                    try {
                        badger.exec(context, componentName.getClassName(), notification, badgeCount);
                        // Saved only after exec succeeds; if exec throws, the in-memory count has
                        // already changed but the stored one has not.
                        AppPreferences.setXxykUnreadBadgerCount(badgeCount);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    private static boolean init() {
        if (AndroidInstantRuntime.support($ipChange, "6374")) {
            return (Boolean) $ipChange.ipc$dispatch("6374", new Object[0]);
        }
        if (badger != null) {
            return true;
        }
        badgeCount = getBadgeCount();
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null) {
            return false;
        }
        Class<? extends Badger> badgerClass = badgerClasses.get(manufacturer.toUpperCase());
        if (badgerClass == null) {
            return false;
        }
        try {
            badger = badgerClass.newInstance();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
