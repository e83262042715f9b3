// Stand-in for the so-patch SDK (outside code, not served by any registry).
package com.taobao.android.sopatch.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches a file over HttpURLConnection on the patch executor. */
public class HttpFileDownloader implements FileDownloader {
    @Override
    public void download(final String url, final File target, final Callback callback) {
        com.taobao.android.sopatch.common.PatchContext.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                File part = new File(target.getPath() + ".part");
                HttpURLConnection conn = null;
                try {
                    target.getParentFile().mkdirs();
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(20000);
                    if (conn.getResponseCode() != 200) {
                        callback.onFail();
                        return;
                    }
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buf = new byte[16384];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                        }
                    }
                    target.delete();
                    if (part.renameTo(target)) {
                        callback.onSuccess(target);
                    } else {
                        callback.onFail();
                    }
                } catch (Exception e) {
                    part.delete();
                    callback.onFail();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }
}
