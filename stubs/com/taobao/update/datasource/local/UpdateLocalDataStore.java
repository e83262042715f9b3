// Stand-in for the app update SDK (outside code, not served by any registry).
package com.taobao.update.datasource.local;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.gson.Gson;

/** The last update answer, kept in the app's preferences. */
public class UpdateLocalDataStore {
    private static UpdateLocalDataStore instance;
    private final SharedPreferences prefs;

    private UpdateLocalDataStore(Context context) {
        prefs = context.getSharedPreferences("update_local_data", Context.MODE_PRIVATE);
    }

    public static synchronized UpdateLocalDataStore getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateLocalDataStore(context);
        }
        return instance;
    }

    public UpdateInfo getData() {
        String json = prefs.getString("data", null);
        return json == null ? null : new Gson().fromJson(json, UpdateInfo.class);
    }

    public void setData(UpdateInfo info) {
        prefs.edit().putString("data", info == null ? null : new Gson().toJson(info)).apply();
    }
}
