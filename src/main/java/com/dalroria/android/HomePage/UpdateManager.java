/*
 * Downloads an update APK over HTTP on a background thread into an app-specific external
 * directory, shows its progress in a status bar notification and opens the package installer when
 * it finishes. getInstance lazily creates one shared instance that holds the download state.
 * download checks the network and the downloading flag, then either installs a file whose length
 * matches the size recorded for that version or starts a DownloadThread. The thread streams into
 * one fixed file and records its size through DalroRiaApplication.saveApkSize, which
 * isApkDownloaded later compares with the file length. On failure it records 0 and posts a failure
 * notification; all notifications use id 10086.
 */
package com.dalroria.android.HomePage;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.draralor.utils.Logger;
import com.dalroria.android.R;
import com.dalroria.android.User.Utils.Util;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.DalroRiaApplication;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateManager {

    private static UpdateManager instance = null;
    private static Notification notification = null;
    private static NotificationManager notificationManager = null;
    /**
     * Static, so it applies to every download; when false the thread posts no notifications, does
     * not install automatically and shows no storage or failure messages.
     */
    public static boolean foregroundDownload = true;//是否前台下载,默认是
    /**
     * One static 1 MB buffer reused by every read in the download loop.
     */
    private static byte[] buffer = new byte[1024 * 1024];
    public File saveDir;
    /**
     * Only read by download: it decides whether an already downloaded file is installed at once
     * and whether a repeated call shows the "downloading" toast.
     */
    public boolean notifyProgress = true;
    private String fileName = "apkDownload.apk";
    private Bitmap largeIcon;//下载时显示在状态栏的大图标
    private String subDirName = "apkDownload";
    private int totalSize = 0;//通知栏下载进度显示的总大小
    /**
     * Taken from the response content length and saved per version after a successful download.
     */
    private long fileSize = 0;//apk包完整大小,用于校验是否完整下载了apk包
    private int downloadedSize = 0;//通知栏下载进度显示的已下载进度
    private DownloadThread downloadThread;
    private String downloadUrl = "";//下载地址
    private String version = "";
    /**
     * Set by DownloadThread.start before the thread runs; while true, download starts no second
     * thread.
     */
    private boolean downloading;
    private static NotificationCompat.Builder notificationBuilder;

    /**
     * Resolves the save directory and decodes the launcher icon once, so each notification reuses
     * the same bitmap.
     */
    private UpdateManager(Context context) {
        initSaveDir(context);
        largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
    }

    /**
     * Only the context of the first call is used; later contexts are ignored once the instance
     * exists.
     */
    public static UpdateManager getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateManager(context);
        }
        return instance;
    }

    public void download(String version, String durl, boolean notifyProgress, Context context) {
        Log.d("TAG_TUDOU", "尝试下载新版本");
        if (!Util.isNetworkAvailable()) {
            Utils.showToastRes(R.string.none_network);
            return;
        }
        // A repeated call only adjusts notifyProgress: if it is already true the toast shows and a
        // false argument leaves it true; if it is false, a true argument switches it on without a
        // toast.
        if (downloading) {
            if (this.notifyProgress) {
                Utils.showToastText("正在下载新版本...");
                if (!notifyProgress) {
                    return;
                }
            }
            this.notifyProgress = notifyProgress;
            return;
        }
        this.downloadUrl = durl;
        this.version = version;
        this.notifyProgress = notifyProgress;
        // Compares the size recorded for this version with the saved file, so a finished earlier
        // download is not fetched again.
        boolean isDownloaded = this.isApkDownloaded(this.version);
        if (isDownloaded) {
            // 已下载完成,直接安装
            if (this.notifyProgress) {
                installApk(context);
            }
        } else {
            // 开始下载
            downloadThread = new DownloadThread(context);
            downloadThread.start();
        }
    }

    /**
     * 检测文件是否已经下载完成
     */
    public boolean isApkDownloaded(String currentVersion) {
        // Returns false for an empty version, a missing or empty file, or a recorded size that
        // differs from the file length.
        boolean completed = false;
        if (TextUtils.isEmpty(currentVersion)) {
            return completed;
        }
        final String subDir = subDirName;
        File subDirFile = new File(saveDir, subDir);
        File apkFile = new File(subDirFile + "/" + fileName);
        if (apkFile.exists() && apkFile.isFile() && apkFile.length() != 0) {
            try {
                // An empty recorded size leaves size at 0, which never equals a non-empty file,
                // and a failed download records 0 as well, so both cases report not downloaded.
                String sizeStr = DalroRiaApplication.getApkSize(currentVersion);
                long size = 0;
                if (!TextUtils.isEmpty(sizeStr)) {
                    size = Long.parseLong(sizeStr);
                }
                if (size == apkFile.length()) {
                    completed = true;
                }
            } catch (ClassCastException ex) {

            }
        }
        return completed;
    }

    private void initSaveDir(Context context) {
        // From API 8 the app-specific external Pictures directory is used; older builds build the
        // same path by hand from external storage and the package name.
        if (Build.VERSION.SDK_INT >= 8) {
            saveDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        } else {
            String filePath = Environment.getExternalStorageDirectory().getPath() + "/Android/data/"
                    + context.getPackageName() + "/files/Pictures";
            saveDir = new File(filePath);
        }
    }

    /**
     * Rebuilds the same path used by the download and hands it to the system viewer with the
     * package archive MIME type.
     */
    public void installApk(Context context) {
        String subDir = subDirName;
        File subDirFile = new File(saveDir, subDir);
        File apkFile = new File(subDirFile + "/" + fileName);
        if (fileName.endsWith(".apk")) {
            Intent it = new Intent();
            // NEW_TASK lets this start from a non-activity context, such as the one the download
            // thread holds.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.setAction(android.content.Intent.ACTION_VIEW);
            it.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            context.startActivity(it);
        }
    }

    /**
     * Replaces the shared static builder each time it is called; the PendingIntent wraps an empty
     * Intent with request code 4.
     */
    private NotificationCompat.Builder createNotificationBuilder(Context context) {
        notificationBuilder = new NotificationCompat.Builder(context);
        Intent emptyIntent = new Intent();

        PendingIntent pendingIntent = PendingIntent
                .getActivity(context, 4, emptyIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setSmallIcon(R.drawable.ic_download);
        notificationBuilder.setLargeIcon(largeIcon);
        notificationBuilder.setTicker("正在下载新版本");
        return notificationBuilder;
    }

    /**
     * Only builds the failure notification into the static field; run posts it with id 10086.
     */
    private void showDownloadFailure(Context context) {
        notificationBuilder = new NotificationCompat.Builder(context);
        Intent emptyIntent = new Intent();

        PendingIntent pendingIntent = PendingIntent
                .getActivity(context, 4, emptyIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setSmallIcon(R.drawable.ic_download);
        notificationBuilder.setLargeIcon(largeIcon);
        notificationBuilder.setTicker("更新包下载失败");
        notificationBuilder.setContentTitle("更新包下载失败");
        notificationBuilder.setContentText("下载异常,请稍后再试");

        notification = notificationBuilder.build();
    }

    /**
     * Removes the progress notification and clears downloading, so the next download call can
     * start a new thread.
     */
    public void cancelDownload(Context context) {
        Logger.debug("TAG_TUDOU", "删除下载新版本线程");
        if (downloadThread != null) {
            downloadThread.finish();
        }
        cancelNotification(context);
        downloading = false;
    }

    public static void cancelNotification(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(10086);
    }

    public boolean isDownloading() {
        return downloading;
    }

    /**
     * Inner class, so it reads and writes the outer manager's fields such as totalSize,
     * downloadedSize and downloading.
     */
    public class DownloadThread extends Thread {

        private DownloadThread sDownloadThread;
        /**
         * Held weakly so a running download does not keep the caller's context alive; get may
         * return null later.
         */
        private WeakReference<Context> mWr;

        public DownloadThread(Context ctx) {
            mWr = new WeakReference<>(ctx);
        }

        /**
         * Interrupts and clears the thread held in sDownloadThread, if one is set.
         */
        public void finish() {
            if (sDownloadThread != null) {
                sDownloadThread.interrupt();
                sDownloadThread = null;
            }
        }

        @Override
        public synchronized void start() {
            // Set before super.start so a download call right after start already sees a running
            // download.
            downloading = true;
            super.start();
        }

        /**
         * Caches the manager in the static field, which run checks to know whether the
         * notification has been posted.
         */
        private void showNotification(Context context) {
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder b = createNotificationBuilder(context);
            RemoteViews rvc = new RemoteViews(context.getPackageName(),
                    R.layout.notify);
            rvc.setTextViewText(R.id.notify_text, "正在下载新版本...");
            rvc.setTextViewText(R.id.notify_state, "已下载:" + 0 + "%");
            b.setContent(rvc);
            notification = b.build();
            // FLAG_NO_CLEAR keeps the user from swiping the progress notification away;
            // DEFAULT_ALL gives sound and vibration on this first post only.
            notification.flags |= Notification.FLAG_NO_CLEAR;
            notification.defaults = Notification.DEFAULT_ALL;
            notification.tickerText = "正在下载小小优酷最新版本";
            notification.when = System.currentTimeMillis();
            PendingIntent pend = PendingIntent.getService(context, 1,
                    new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
            notification.contentIntent = pend;
            notificationManager.notify(10086, notification);
        }

        @Override
        public void run() {
            Log.d("TAG_TUDOU", "下载安装包========" + (foregroundDownload ? "前台下载" : "后台下载"));
            Context cxt = mWr.get();
            try {
                //初始化下载链接
                URL url = new URL(downloadUrl);
                // notificationManager is reset to null in finally, so every new run posts a fresh
                // notification.
                if (foregroundDownload && notificationManager == null) {
                    this.showNotification(cxt);
                }
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(30 * 1000);
                conn.setReadTimeout(30 * 1000);
                conn.connect();

                InputStream ins = conn.getInputStream();
                // HttpURLConnection returns -1 here when the server sends no length.
                int thisTotalSize = conn.getContentLength();

                if (ins != null) {
                    //创建新的apk包文件
                    File appFile = this.createNewApkFile();
                    //初始化下载流
                    RandomAccessFile randowFile = new RandomAccessFile(appFile,
                            "rwd");
                    totalSize = thisTotalSize;
                    fileSize = totalSize;
                    final int step = 5;
                    int progress = 0;
                    int preTotalProgress = 0;
                    while ((progress = ins.read(buffer)) != -1) {
                        randowFile.write(buffer, 0, progress);

                        downloadedSize = downloadedSize + progress;
                        // 每增加约5%才更新一次通知
                        if (preTotalProgress == 0
                                || (downloadedSize * 100 / totalSize - step > preTotalProgress || preTotalProgress < step)) {
                            preTotalProgress += step;
                        } else {
                            continue;
                        }
                        if (foregroundDownload) {
                            if (notificationManager == null) {
                                Logger.debug("TAG_TUDOU", "mNotificationManager为空========创建");
                                this.showNotification(cxt);
                            }
                            // Zero defaults so later progress updates do not repeat the sound and
                            // vibration of the first post.
                            notification.defaults = 0;
                            notification.contentView.setProgressBar(
                                    R.id.notify_processbar, totalSize,
                                    downloadedSize, false);
                            int percent = downloadedSize * 100 / totalSize;
                            notification.contentView.setTextViewText(R.id.notify_state, "已下载:" + percent + "%");
                            PendingIntent pend = PendingIntent.getService(
                                    cxt, 1, new Intent(),
                                    PendingIntent.FLAG_UPDATE_CURRENT);
                            notification.contentIntent = pend;
                            // Progress is shown only while the home page is alive; otherwise the
                            // notification is removed.
                            if (DalroRiaApplication.isHomePageAlive) {
                                Logger.debug("TAG_TUDOU", "发送通知已下载:" + percent + "%");
                                notificationManager.notify(10086, notification);
                            } else {
                                Logger.debug("TAG_TUDOU", "首页不存在，删除通知栏");
                                notificationManager.cancel(10086);
                            }
                        }
                    }

                    if (foregroundDownload) {
                        notification.contentView.setProgressBar(
                                R.id.notify_processbar, totalSize, totalSize,
                                false);
                        notification.contentView.setTextViewText(R.id.notify_text, "更新包下载完成");
                        notification.contentView.setTextViewText(R.id.notify_state, "已下载:" + 100 + "%");
                        PendingIntent.getService(cxt, 1,
                                new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
                        // The completed state is posted and then cancelled right away, so no
                        // notification stays after success.
                        notificationManager.notify(10086, notification);
                        notificationManager.cancel(10086);
                    }

                    // Reset so the next download counts from zero.
                    downloadedSize = 0;
                    Log.d("TAG_TUDOU", "更新包下载成功======vertion====" + version);
                    // This recorded size is what isApkDownloaded compares with the file length.
                    DalroRiaApplication.saveApkSize(version, fileSize);
                    if (foregroundDownload) {
                        installApk(cxt);
                    }
                    ins.close();
                    randowFile.close();
                    return;
                }
            } catch (Exception ex) {
                // Clears downloading so a later call can retry, and records size 0 so the partial
                // file is never treated as complete.
                downloading = false;
                Log.d("TAG_TUDOU", "下载出错========原因是：" + (ex == null ? "原因未知" : ex.getMessage()));
                DalroRiaApplication.saveApkSize(version, 0L);
                downloadedSize = 0;
                if (foregroundDownload) {
                    if (cxt != null) {
                        showDownloadFailure(cxt);
                        if (notificationManager == null) {
                            notificationManager = (NotificationManager) cxt.getSystemService(Context.NOTIFICATION_SERVICE);
                        }
                        notificationManager.notify(10086, notification);
                    }
                }
            } finally {
                Logger.debug("TAG_TUDOU", "清除相关线程信息");
                this.finish();
                // Cleared so the next run shows a new progress notification.
                notificationManager = null;
            }
        }

        /**
         * Returns null when storage is unavailable or the file cannot be created; an existing file
         * is deleted first so the write starts from an empty file.
         */
        public File createNewApkFile() {
            File apkFile = null;
            //检测设备存储卡是否可用
            if (!com.draralor.utils.Util.isStorageAvailable()) {
                if (foregroundDownload) {
                    Utils.showToastText("空间不足，下载新版本失败");
                }
            } else {
                try {
                    //如果存在就删除
                    File subDirFile = new File(saveDir, subDirName);
                    if (!subDirFile.exists()) {
                        subDirFile.mkdirs();
                    }
                    apkFile = new File(subDirFile, fileName);
                    Log.d("TAG_TUDOU", "创建新文件===subDir==" + subDirFile.getAbsolutePath() + "===fileName====" + fileName);
                    if (apkFile.exists()) {
                        Log.d("TAG_TUDOU", "原文件存在=======删除该文件");
                        Log.d("devuser", "file delete = " + apkFile.delete());
                    } else {
                        Log.d("TAG_TUDOU", "原文件已不存在");
                    }
                    apkFile.createNewFile();
                } catch (Exception ex) {
                    Log.d("TAG_TUDOU", "创建文件出错=======" + (ex == null ? "null" : ex.getMessage()));
                    apkFile = null;
                }

            }
            return apkFile;
        }
    }
}
