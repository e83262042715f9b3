// Stand-in for the so-patch SDK (outside code, not served by any registry).
package com.taobao.android.sopatch.download;

import java.io.File;

/** Fetches a file to a path. */
public interface FileDownloader {
    interface Callback {
        void onSuccess(File file);

        void onFail();
    }

    void download(String url, File target, Callback callback);
}
