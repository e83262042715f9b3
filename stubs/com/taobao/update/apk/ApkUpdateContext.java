// Stand-in for the app update SDK (outside code, not served by any registry).
package com.taobao.update.apk;

import android.content.Context;

/** One app-package update in progress. */
public class ApkUpdateContext {
    public Context context;
    public MainUpdateData mainUpdate;

    public boolean isForceUpdate() {
        return mainUpdate != null && mainUpdate.forceUpdate;
    }
}
