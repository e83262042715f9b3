// Stand-in for MMKV, the native key-value store (outside code; its engine is native): each instance id is a
// SharedPreferences file of the running application.
package com.tencent.mmkv;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** The store with this id; throws IllegalStateException while no application runs. */
    public static MMKV mmkvWithID(String mmapID) {
        Application app = currentApplication();
        if (app == null) {
            throw new IllegalStateException("MMKV: no application to store into");
        }
        return new MMKV(app.getSharedPreferences("mmkv_" + mmapID, Context.MODE_PRIVATE));
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                    .invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean encode(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    public String decodeString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }
}
