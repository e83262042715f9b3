// Stand-in for the hot-patch service (outside code, not served by any registry): keeps its settings; the query
// never finds a patch, so nothing is downloaded.
package com.taobao.updatecenter.hotpatch;

import android.app.Application;
import android.util.Log;

public class HotPatchManager {

    private static final String TAG = "HotPatchManager";
    private static final HotPatchManager INSTANCE = new HotPatchManager();

    private Application application;
    private String appVersion;
    private String ttid;
    private DownloadResultListener listener;

    public static HotPatchManager getInstance() {
        return INSTANCE;
    }

    public void appendInit(Application application, String appVersion, String ttid, Object extra) {
        this.application = application;
        this.appVersion = appVersion;
        this.ttid = ttid;
    }

    public void queryNewHotPatch(String groupName) {
        Log.i(TAG, "query hot patch " + groupName + " for " + appVersion + "/" + ttid + ": none");
    }

    public void setDownloadResultListener(DownloadResultListener listener) {
        this.listener = listener;
    }
}
