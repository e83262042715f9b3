// Stand-in for the downloader SDK (outside code, not served by any registry).
package com.taobao.downloader.manager;

import android.os.Handler;
import android.os.Looper;
import com.taobao.downloader.download.file.DownloadFile;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.task.a_2;
import com.taobao.downloader.request.task.b_2;
import com.taobao.downloader.util.HttpFileFetcher;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/** Runs the requests' files one after another on a small pool and reports to the listeners on the main thread. */
public class PriorityTaskManager {
    private static final AtomicInteger IDS = new AtomicInteger(1);
    private final com.taobao.downloader.manager.a.b_2 dataSource = new com.taobao.downloader.manager.a.b_2();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler main = new Handler(Looper.getMainLooper());

    public int submit(com.taobao.downloader.request.DownloadRequest request, DownloadListener listener) {
        int id = IDS.getAndIncrement();
        a_2 task = new a_2(id, request, listener);
        List<b_2> files = new ArrayList<>();
        for (com.taobao.downloader.request.Item item : request.downloadList) {
            files.add(new b_2(id, item, request.downloadParam));
        }
        dataSource.Y.put(task, files);
        schedule(task);
        return id;
    }

    private void schedule(final a_2 task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                runTask(task);
            }
        });
    }

    private void runTask(final a_2 task) {
        List<b_2> files = dataSource.Y.get(task);
        if (files == null) {
            return;
        }
        boolean allOk = true;
        int done = 0;
        for (final b_2 file : files) {
            if (task.cancelled || task.paused) {
                return;
            }
            final String url = file.info.url;
            post(task, new Runnable() {
                @Override
                public void run() {
                    task.listener.onDownloadStateChange(url, true);
                }
            });
            final int total = files.size();
            final int index = done;
            String error = null;
            int code = 0;
            DownloadFile df = new DownloadFile(file);
            try {
                df.prepareFiles();
                if (!df.isNamedFileComplete()) {
                    code = HttpFileFetcher.fetch(df, new HttpFileFetcher.Progress() {
                        @Override
                        public void onProgress(long got, long size) {
                            final int p = size <= 0 ? 0 : (int) ((index * 100L + got * 100L / size) / total);
                            post(task, new Runnable() {
                                @Override
                                public void run() {
                                    task.listener.onDownloadProgress(p);
                                }
                            });
                        }
                    }, task);
                }
            } catch (Exception e) {
                code = -10;
                error = String.valueOf(e.getMessage());
            }
            final String path = df.nameFile == null ? null : df.nameFile.getAbsolutePath();
            if (code == 0 && task.cancelled) {
                return;
            }
            if (code == 0) {
                post(task, new Runnable() {
                    @Override
                    public void run() {
                        task.listener.onDownloadFinish(url, path);
                    }
                });
            } else {
                allOk = false;
                final int c = code;
                final String msg = error != null ? error : "download failed: " + code;
                post(task, new Runnable() {
                    @Override
                    public void run() {
                        task.listener.onDownloadError(url, c, msg);
                    }
                });
            }
            post(task, new Runnable() {
                @Override
                public void run() {
                    task.listener.onDownloadStateChange(url, false);
                }
            });
            done++;
        }
        final boolean ok = allOk;
        dataSource.Y.remove(task);
        post(task, new Runnable() {
            @Override
            public void run() {
                task.listener.onFinish(ok);
            }
        });
    }

    private void post(a_2 task, Runnable r) {
        if (task.listener != null && !task.cancelled) {
            main.post(r);
        }
    }

    public void cancel(int taskId) {
        a_2 t = dataSource.find(taskId);
        if (t != null) {
            t.cancelled = true;
            dataSource.Y.remove(t);
        }
    }

    public void pause(int taskId) {
        a_2 t = dataSource.find(taskId);
        if (t != null) {
            t.paused = true;
        }
    }

    public void resume(int taskId) {
        a_2 t = dataSource.find(taskId);
        if (t != null && t.paused) {
            t.paused = false;
            schedule(t);
        }
    }

    public void modify(int taskId, com.taobao.downloader.request.a_2 change) {
        a_2 t = dataSource.find(taskId);
        if (t != null && change != null && change.y != null) {
            t.foreground = change.y;
        }
    }
}
