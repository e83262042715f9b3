// Stand-in for the downloader SDK (outside code, not served by any registry).
package com.taobao.downloader.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.taobao.downloader.inner.IEnLoaderListener;
import com.taobao.downloader.util.Md5Util;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Fetches requests over HttpURLConnection into their cache folder and reports to IEnLoaderListener on the main thread. */
public class RequestQueue {
    private final Context context;
    private final QueueConfig config;
    private ExecutorService executor;
    private final Handler main = new Handler(Looper.getMainLooper());

    public RequestQueue(Context context, QueueConfig config) {
        this.context = context;
        this.config = config != null ? config : new QueueConfig();
    }

    public synchronized void start() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(2);
        }
    }

    public synchronized void stop() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    public synchronized void add(final Request request) {
        start();
        request.cancelled = false;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                fetch(request);
            }
        });
    }

    public void cancel(Request request) {
        request.cancelled = true;
        final IEnLoaderListener l = listener(request);
        if (l != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    l.onCanceled();
                }
            });
        }
    }

    private static IEnLoaderListener listener(Request r) {
        return r.listener instanceof IEnLoaderListener ? (IEnLoaderListener) r.listener : null;
    }

    private void fetch(final Request r) {
        final IEnLoaderListener l = listener(r);
        String dir = r.cachePath != null ? r.cachePath : config.cachePath;
        if (r.url == null || dir == null) {
            error(l, -1, "no url or cache path");
            return;
        }
        String name = r.name != null && !r.name.isEmpty() ? r.name : Md5Util.getTextMd5(r.url);
        final File target = new File(dir, name);
        if (r.useCache && target.isFile() && Md5Util.isMd5Same(r.md5, target.getAbsolutePath())
                && (r.md5 != null || target.length() > 0)) {
            final long len = target.length();
            post(new Runnable() {
                @Override
                public void run() {
                    if (l != null) {
                        l.onCompleted(true, len, target.getAbsolutePath());
                    }
                }
            });
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onStart();
                }
            }
        });
        File part = new File(dir, name + ".part");
        HttpURLConnection conn = null;
        try {
            target.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(r.url).openConnection();
            conn.setInstanceFollowRedirects(r.followRedirects);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(20000);
            int code = conn.getResponseCode();
            if (code != 200) {
                error(l, code, "HTTP " + code);
                return;
            }
            final long total = conn.getContentLength();
            long got = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[16384];
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (r.cancelled) {
                        part.delete();
                        return;
                    }
                    out.write(buf, 0, n);
                    got += n;
                    final long f = got;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (l != null) {
                                l.onProgress(f, total);
                            }
                        }
                    });
                }
            }
            if (!Md5Util.isMd5Same(r.md5, part.getAbsolutePath())
                    || (r.fileChecker != null && !r.fileChecker.isValid(part.getAbsolutePath()))) {
                part.delete();
                error(l, -15, "file check failed");
                return;
            }
            target.delete();
            if (!part.renameTo(target)) {
                error(l, -19, "cannot move file");
                return;
            }
            final long len = target.length();
            post(new Runnable() {
                @Override
                public void run() {
                    if (l != null) {
                        l.onCompleted(false, len, target.getAbsolutePath());
                    }
                }
            });
        } catch (Exception e) {
            part.delete();
            error(l, -10, String.valueOf(e.getMessage()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void error(final IEnLoaderListener l, final int code, final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onError(code, msg);
                }
            }
        });
    }

    private void post(Runnable r) {
        main.post(r);
    }
}
