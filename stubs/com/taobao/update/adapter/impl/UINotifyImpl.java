// Stand-in for the app update SDK (outside code, not served by any registry).
package com.taobao.update.adapter.impl;

import android.util.Log;
import com.taobao.update.adapter.UINotify;

/** Download progress of an update, to the log. */
public class UINotifyImpl implements UINotify {
    @Override
    public void notifyDownloadProgress(int progress) {
        Log.d("Update", "download " + progress + "%");
    }

    @Override
    public void notifyDownloadFinish(String apkPath) {
        Log.d("Update", "downloaded " + apkPath);
    }

    @Override
    public void notifyDownloadError(String message) {
        Log.w("Update", "download failed: " + message);
    }
}
