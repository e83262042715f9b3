// Stand-in for the file uploader SDK (outside code, not served by any registry).
package com.uploader.portal;

import android.util.Log;

/** The uploader's log, to android.util.Log. */
public class UploaderLogImpl {
    private boolean enableTLog;

    public void setEnableTLog(boolean enable) {
        enableTLog = enable;
    }

    public void print(int level, String tag, String msg) {
        Log.println(level, tag, String.valueOf(msg));
    }
}
