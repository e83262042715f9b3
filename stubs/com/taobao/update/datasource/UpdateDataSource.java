// Stand-in for the app update SDK (outside code, not served by any registry).
package com.taobao.update.datasource;

import java.util.ArrayList;
import java.util.List;

/** Where update answers come from; nothing is fetched here (no update server). */
public class UpdateDataSource {
    public static boolean inited;
    private static final UpdateDataSource INSTANCE = new UpdateDataSource();
    private final List<String> updateInfoUrls = new ArrayList<>();

    public static UpdateDataSource getInstance() {
        return INSTANCE;
    }

    public void init(android.app.Application application, String group, String serverUrl, boolean outApk,
            com.taobao.update.adapter.UpdateAdapter adapter) {
        inited = true;
    }

    /** Asks for news; there is no update server, so nothing is found and no prompt appears. */
    public void startUpdate(boolean automatic, boolean manual) {
        android.util.Log.d("Update", "no update server: nothing to check");
    }

    /** Adds an update answer given by URL (e.g. a scanned test package); kept, not fetched. */
    public synchronized void addUpdateInfo(String url) {
        updateInfoUrls.add(url);
    }
}
