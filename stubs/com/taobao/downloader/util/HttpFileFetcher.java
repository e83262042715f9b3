// Stand-in for the downloader SDK (outside code, not served by any registry).
package com.taobao.downloader.util;

import com.taobao.downloader.download.file.DownloadFile;
import com.taobao.downloader.request.task.a_2;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

/** Fetches a DownloadFile's URL into its partial file (resuming with a Range) and checks it. */
public class HttpFileFetcher {
    public interface Progress {
        void onProgress(long got, long size);
    }

    /** Returns 0 when the named file is complete, else a negative error code (or the HTTP status). */
    public static int fetch(DownloadFile df, Progress progress, a_2 owner) throws IOException {
        long offset = df.getDownloadedSize();
        HttpURLConnection conn = (HttpURLConnection) df.url.openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(20000);
        conn.setInstanceFollowRedirects(true);
        if (offset > 0) {
            conn.setRequestProperty("Range", "bytes=" + offset + "-");
        }
        try {
            int http = conn.getResponseCode();
            long length = conn.getContentLength();
            if (!df.checkResponse(length, http)) {
                return http >= 400 ? http : -16;
            }
            if (http == 200) {
                offset = 0;
            }
            long size = df.task.info.size;
            try (InputStream in = conn.getInputStream(); RandomAccessFile out = df.openAccessFile()) {
                out.setLength(offset);
                out.seek(offset);
                byte[] buf = new byte[16384];
                long got = offset;
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (owner != null && (owner.cancelled || owner.paused)) {
                        return -11;
                    }
                    out.write(buf, 0, n);
                    got += n;
                    if (progress != null) {
                        progress.onProgress(got, size);
                    }
                }
            }
        } finally {
            conn.disconnect();
        }
        int verify = df.verifyFile();
        if (verify != -14) {
            df.hashFile.delete();
            return verify;
        }
        File target = df.nameFile;
        target.delete();
        if (!df.hashFile.renameTo(target)) {
            return -19;
        }
        return 0;
    }
}
