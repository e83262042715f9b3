/*
 * Keeps session key-value pairs in memory for each activity and exposes set, remove and get to
 * script. Each call casts the calling instance's UI context to an Activity. ActivityStorage maps
 * each activity weakly to its own item map, created on first access, so the items last only while
 * the activity stays reachable.
 */
package com.taobao.android.weex_framework.module.builtin;

import android.app.Activity;

import com.taobao.android.muise_annotations.MUSModuleSpec;
import com.taobao.android.muise_annotations.OnDispatchMethod;
import com.taobao.android.weex_framework.module.MUSModule;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

@MUSModuleSpec(name = "MUSSessionStorageModule")
public class SessionStorageBridge {
    /** Session items kept per activity; entries vanish once the activity is collected. */
    public static class ActivityStorage {
        /**
         * WeakHashMap is not thread-safe, so it is read and written only inside the synchronized
         * forActivity.
         */
        private static final WeakHashMap<Activity, ActivityStorage> storageByActivity = new WeakHashMap<>();
        /**
         * A concurrent map, so item reads and writes after the lookup need no lock.
         */
        private final Map<String, String> items = new ConcurrentHashMap<String, String>();

        /**
         * Returns the existing storage or creates and registers a new one, so even a get for an
         * unseen activity leaves an empty entry.
         */
        private static synchronized ActivityStorage forActivity(Activity activity) {
            ActivityStorage storage;
            storage = storageByActivity.get(activity);
            if (storage == null) {
                storage = new ActivityStorage();
                storageByActivity.put(activity, storage);
            }
            return storage;
        }

        public static String getItem(Activity activity, String key) {
            return forActivity(activity).items.get(key);
        }

        public static void setItem(Activity activity, String key, String value) {
            if (key == null) return;
            Map<String, String> mItems = forActivity(activity).items;

            // A null value removes the key instead, since ConcurrentHashMap rejects null values.
            if (value == null) {
                mItems.remove(key);
            } else {
                mItems.put(key, value);
            }
        }

        public static void removeItem(Activity activity, String key) {
            if (key == null) return;
            forActivity(activity).items.remove(key);
        }
    }

    @OnDispatchMethod(uiThread = false)
    static void setItem(MUSModule module, String key, String value) {
        // The cast throws ClassCastException if the UI context is not an Activity.
        ActivityStorage.setItem((Activity)module.getInstance().getUIContext(), key, value);
    }

    @OnDispatchMethod(uiThread = false)
    static void removeItem(MUSModule module, String key) {
        ActivityStorage.removeItem((Activity)module.getInstance().getUIContext(), key);
    }

    @OnDispatchMethod(uiThread = false)
    static String getItem(MUSModule module, String key) {
        // The null check comes first because ConcurrentHashMap.get throws on a null key.
        if (key == null) return null;
        return ActivityStorage.getItem((Activity)module.getInstance().getUIContext(), key);
    }
}
