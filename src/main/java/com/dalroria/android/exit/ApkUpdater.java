/*
 * Downloads an update package over HTTP on a background thread, writes it under the app's external
 * files directory and, when the static foreground flag is set, shows progress in one ongoing
 * notification and then launches the package installer. A single lazily created ApkUpdater holds
 * the download state, and its inner DownloadThread reads and updates that state through its owner
 * reference. The notification objects and the notification manager sit in static fields shared by
 * the thread and the error path. Every method first checks the IpChange hook and, when
 * AndroidInstantRuntime.support accepts its id, forwards the call to ipc$dispatch instead of
 * running its own body.
 */
package com.dalroria.android.exit;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.CacheUtils;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.util.ChildUtils;
import com.dalroria.android.R;
import com.dalroria.android.DalroRiaApplication;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkUpdater {

    /**
     * Checked at the top of every method; when support accepts that method's id, the body is
     * skipped and ipc$dispatch's result is used instead.
     */
    private static transient IpChange $ipChange;
    /**
     * Static, so the builder, manager and notification are shared by every thread and by
     * showErrorNotification; each newly built notification replaces the previous one for all of
     * them.
     */
    private static NotificationCompat.Builder builder;
    private static ApkUpdater instance;

    private static NotificationManager mNotificationManager;
    private static Notification notification;
    private DownloadThread downloadThread;
    /**
     * Read at every UI step: when false, the download runs silently with no notification, no
     * storage tip and no installer launch.
     */
    public static boolean foreground = true;

    public boolean enabled = true;
    private boolean running;
    public File saveDir;
    private String fileName = "apkDownload.apk";
    private String filePath = "apkDownload";
    /**
     * Set to the server's Content-Length and used as the divisor for the percentage and as the
     * progress bar maximum; fileSize gets the same value but is only passed to AppPreferences on
     * success.
     */
    private int max = 0;
    private long fileSize = 0;

    /**
     * Running total across all reads of one download; it is reset to zero on both success and
     * failure, so a later download counts from zero.
     */
    private int downloadedBytes = 0;
    private String downloadUrl = "";
    private String newVersion = "";
    private Bitmap largeIcon;

    /**
     * Private, so instances come only from getInstance; the save directory and launcher icon are
     * fixed by the context passed on the first call.
     */
    private ApkUpdater(Context context) {
        initSaveDir(context);
        largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
    }

    /**
     * Creates the single instance on the first call; later calls return it and ignore their
     * context argument.
     */
    public static ApkUpdater getInstance(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31478")) {
            return (ApkUpdater) ipChange.ipc$dispatch("31478", new Object[]{context});
        } else if (instance == null) {
            instance = new ApkUpdater(context);
        }
        return instance;
    }

    private void initSaveDir(Context context) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "31479")) {
            // From API 8 the platform supplies the app-specific Pictures directory; below that,
            // the same Android/data/<package>/files/Pictures path is built by hand on external
            // storage.
            if (Build.VERSION.SDK_INT >= 8) {
                this.saveDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            } else {
                this.saveDir = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + context.getPackageName() + "/files/Pictures");
            }
        } else {
            ipChange.ipc$dispatch("31479", new Object[]{this, context});
        }
    }

    public void installApk(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31480")) {
            ipChange.ipc$dispatch("31480", new Object[]{this, context});
            return;
        }
        // Rebuilds saveDir/filePath/fileName, the same location createDownloadFile writes to, so
        // the installer opens the file that was just downloaded.
        File file = new File(new File(this.saveDir, this.filePath) + "/" + this.fileName);
        // Nothing is launched unless the file name ends with the .apk suffix.
        if (this.fileName.endsWith(".apk")) {
            Intent intent = new Intent();
            intent.addFlags(268435456);
            intent.setAction("android.intent.action.VIEW");
            // The package-archive MIME type is what routes this VIEW intent to the system
            // installer.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    /**
     * Besides returning the builder, this stores it in the static field, so the most recently
     * created builder is shared across calls.
     */
    private NotificationCompat.Builder createBuilder(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31476")) {
            return (NotificationCompat.Builder) ipChange.ipc$dispatch("31476", new Object[]{this, context});
        }
        builder = new NotificationCompat.Builder(context);
        PendingIntent activity = PendingIntent.getActivity(context, 4, new Intent(), 134217728);
        builder.setContentIntent(activity);
        builder.setSmallIcon(R.drawable.ic_download);
        builder.setLargeIcon(largeIcon);
        builder.setTicker("正在下载新版本");
        return builder;
    }

    /**
     * Only builds the failure notification into the static field; posting it is left to the
     * caller, which run does under the shared id 10086.
     */
    private void showErrorNotification(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31475")) {
            ipChange.ipc$dispatch("31475", new Object[]{this, context});
            return;
        }
        builder = new NotificationCompat.Builder(context);
        builder.setContentIntent(PendingIntent.getActivity(context, 4, new Intent(), 134217728));
        builder.setSmallIcon(R.drawable.ic_download);
        builder.setLargeIcon(largeIcon);
        builder.setTicker("更新包下载失败");
        builder.setContentTitle("更新包下载失败");
        builder.setContentText("下载异常,请稍后再试");
        // Channels are required from API 26, and re-creating a channel with the same id does not
        // add a second one, so this can run on every error.
        if (Build.VERSION.SDK_INT >= 26) {
            ((NotificationManager) context.getSystemService("notification")).createNotificationChannel(new NotificationChannel("youkukids_apkupdate", "检查更新", 3));
            builder.setChannelId("youkukids_apkupdate");
        }
        notification = builder.build();
    }

    /**
     * Accepts null and swallows IOException, so cleanup in a finally block cannot replace the
     * outcome of the download with a close error.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Performs one download. Owner must point at the ApkUpdater whose fields it reads and writes,
     * and contextRef holds the context weakly, so the context may be null by the time run reads
     * it.
     */
    public class DownloadThread extends Thread {
        private static transient IpChange $ipChange;
        private WeakReference<Context> contextRef;
        private DownloadThread linkedThread;
        ApkUpdater owner;

        /**
         * Interrupts and drops only the linked thread, not this one; run calls it in its finally
         * block, and cancelUpdate calls it on the stored thread.
         */
        public void finish() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "31448")) {
                ipChange.ipc$dispatch("31448", new Object[]{this});
                return;
            }
            DownloadThread downloadThread = this.linkedThread;
            if (downloadThread != null) {
                downloadThread.interrupt();
                this.linkedThread = null;
            }
        }

        @Override
        public synchronized void start() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "31458")) {
                ipChange.ipc$dispatch("31458", new Object[]{this});
                return;
            }
            // Setting running before super.start means isRunning already reports true when start
            // returns, before run has begun.
            this.owner.running = true;
            super.start();
        }

        private void showNotification(Context context) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "31456")) {
                ipChange.ipc$dispatch("31456", new Object[]{this, context});
                return;
            }
            // Caches the manager in the static field; run treats a null field as no notification
            // shown yet, which is why its finally block resets it.
            mNotificationManager = (NotificationManager) context.getSystemService("notification");
            if (Build.VERSION.SDK_INT >= 26) {
                mNotificationManager.createNotificationChannel(new NotificationChannel("youkukids_apkupdate", "检查更新", 3));
            }
            NotificationCompat.Builder notificationBuilder = this.owner.createBuilder(context);
            // The custom layout supplies the text, state and progress bar views that run later
            // updates through notification.contentView.
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notify);
            remoteViews.setTextViewText(R.id.notify_text, "正在下载新版本...");
            remoteViews.setTextViewText(R.id.notify_state, "已下载:0%");
            notificationBuilder.setContent(remoteViews);
            if (Build.VERSION.SDK_INT >= 26) {
                notificationBuilder.setChannelId("youkukids_apkupdate");
            }
            ApkUpdater.notification = notificationBuilder.build();
            ApkUpdater.notification.flags |= 32;
            ApkUpdater.notification.defaults = -1;
            ApkUpdater.notification.tickerText = "正在下载小小优酷最新版本";
            ApkUpdater.notification.when = System.currentTimeMillis();
            ApkUpdater.notification.contentIntent = PendingIntent.getService(context, 1, new Intent(), 134217728);
            // Posts under id 10086; later progress updates, the completion cancel and the error
            // notice reuse that id, so each replaces this entry.
            ApkUpdater.mNotificationManager.notify(10086, ApkUpdater.notification);
        }

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "31449")) {
                ipChange.ipc$dispatch("31449", new Object[]{this});
                return;
            }
            Log.d("TAG_TUDOU", "下载安装包========" + (ApkUpdater.foreground ? "前台下载" : "后台下载"));
            Context context = this.contextRef.get();
            HttpURLConnection httpURLConnection = null;
            InputStream inputStream = null;
            RandomAccessFile randomAccessFile = null;
            try {
                URL url = new URL(this.owner.downloadUrl);
                // The first notification is shown before connecting, so 0% is visible while the
                // connection is still being made.
                if (ApkUpdater.foreground) {
                    if (ApkUpdater.mNotificationManager == null) {
                        showNotification(context);
                    }
                }
                httpURLConnection = (HttpURLConnection) url.openConnection();
                // A 30-second limit applies both to connecting and to each read; a timeout throws
                // and ends in the catch block below.
                httpURLConnection.setConnectTimeout(30000);
                httpURLConnection.setReadTimeout(30000);
                httpURLConnection.connect();
                inputStream = httpURLConnection.getInputStream();
                int contentLength = httpURLConnection.getContentLength();
                // One-megabyte read buffer; a read may fill only part of it, so each write uses
                // the count that read returned.
                byte[] buffer = new byte[1048576];
                if (inputStream != null) {
                    // The target file is deleted and recreated first, so each download starts from
                    // an empty file.
                    File file = createDownloadFile();
                    // The "rwd" mode writes file content synchronously to the device on every
                    // write.
                    randomAccessFile = new RandomAccessFile(file, "rwd");
                    this.owner.max = contentLength;
                    this.owner.fileSize = contentLength;
                    int i = 0;
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read != -1) {
                            randomAccessFile.write(buffer, 0, read);
                            this.owner.downloadedBytes = read + this.owner.downloadedBytes;
                            // Refresh the notification in steps of about 5 percent
                            if (i == 0 || ((int) ((this.owner.downloadedBytes * 100L) / this.owner.max)) - 5 > i || i < 5) {
                                // i is the last percentage threshold reported. With max 2,000,000,
                                // the first read always reports and sets i to 5; after that a
                                // refresh needs the percentage minus 5 to exceed i, so 300,000
                                // bytes (15%) gives 10 > 5 and moves i to 10, while 200,000 bytes
                                // (10%) does not. The 100L factor keeps bytes*100 in long
                                // arithmetic, since 30,000,000 bytes times 100 would exceed the
                                // int range.
                                i += 5;
                                if (ApkUpdater.foreground) {
                                    // If the shared manager has been cleared, for example by
                                    // another download's finally block, the notification is
                                    // rebuilt before its views are updated.
                                    if (ApkUpdater.mNotificationManager == null) {
                                        Logger2.d("TAG_TUDOU", "mNotificationManager为空========创建");
                                        showNotification(context);
                                    }
                                    // Zeroing defaults keeps the alert defaults set when the
                                    // notification was first built from being replayed on every
                                    // progress update.
                                    ApkUpdater.notification.defaults = 0;
                                    ApkUpdater.notification.contentView.setProgressBar(R.id.notify_processbar, this.owner.max, this.owner.downloadedBytes, false);
                                    ApkUpdater.notification.contentView.setTextViewText(R.id.notify_state, "已下载:" + ((this.owner.downloadedBytes * 100L) / this.owner.max) + "%");
                                    ApkUpdater.notification.contentIntent = PendingIntent.getService(context, 1, new Intent(), 134217728);
                                    // The progress entry is posted only while the application's
                                    // sPageStillExist flag is set; otherwise the entry is
                                    // cancelled, and later updates keep cancelling it.
                                    if (DalroRiaApplication.sPageStillExist) {
                                        Logger2.d("TAG_TUDOU", "发送通知已下载:" + ((this.owner.downloadedBytes * 100L) / this.owner.max) + "%");
                                        ApkUpdater.mNotificationManager.notify(10086, ApkUpdater.notification);
                                    } else {
                                        Logger2.d("TAG_TUDOU", "首页不存在，删除通知栏");
                                        ApkUpdater.mNotificationManager.cancel(10086);
                                    }
                                }
                            }
                        } else {
                            // A read of -1 means the stream has ended; the bar is filled, the
                            // completion text is set, and the entry is posted and then cancelled
                            // right away.
                            if (ApkUpdater.foreground) {
                                ApkUpdater.notification.contentView.setProgressBar(R.id.notify_processbar, this.owner.max, this.owner.max, false);
                                ApkUpdater.notification.contentView.setTextViewText(R.id.notify_text, "更新包下载完成");
                                ApkUpdater.notification.contentView.setTextViewText(R.id.notify_state, "已下载:100%");
                                PendingIntent.getService(context, 1, new Intent(), 134217728);
                                ApkUpdater.mNotificationManager.notify(10086, ApkUpdater.notification);
                                ApkUpdater.mNotificationManager.cancel(10086);
                            }
                            // Reset before the version is recorded, so a later download counts
                            // from zero; fileSize carries the full length into AppPreferences.
                            this.owner.downloadedBytes = 0;
                            this.owner.running = false;
                            Log.d("TAG_TUDOU", "更新包下载成功======vertion====" + this.owner.newVersion);
                            AppPreferences.setVersion(this.owner.newVersion, this.owner.fileSize);
                            if (ApkUpdater.foreground) {
                                this.owner.installApk(context);
                            }
                            // The return still runs the finally block, which disconnects, calls
                            // finish and clears the shared manager.
                            inputStream.close();
                            randomAccessFile.close();
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure ends here, including a timeout, a read error or a null file from
                // createDownloadFile. The version is recorded with size 0 instead of the file
                // size, and a failure notice is built and posted only when foreground is set and a
                // context is available.
                this.owner.running = false;
                Log.d("TAG_TUDOU", "下载出错========原因是：" + e.getMessage());
                AppPreferences.setVersion(this.owner.newVersion, 0L);
                this.owner.downloadedBytes = 0;
                if (ApkUpdater.foreground && context != null) {
                    this.owner.showErrorNotification(context);
                    // The manager can still be null if the failure happened before
                    // showNotification ran, so it is fetched here before posting.
                    if (ApkUpdater.mNotificationManager == null) {
                        ApkUpdater.mNotificationManager = (NotificationManager) context.getSystemService("notification");
                    }
                    ApkUpdater.mNotificationManager.notify(10086, ApkUpdater.notification);
                }
            } finally {
                Logger2.d("TAG_TUDOU", "清除相关线程信息");
                closeQuietly(inputStream);
                closeQuietly(randomAccessFile);
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
                finish();
                // Clearing the shared manager marks that no download notification is active, so
                // the next run calls showNotification again.
                ApkUpdater.mNotificationManager = null;
            }
        }

        /**
         * Returns null when external storage is not mounted (showing a tip only in foreground) or
         * when creating the file throws; otherwise returns a new empty file at
         * saveDir/filePath/fileName.
         */
        public File createDownloadFile() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "31439")) {
                return (File) ipChange.ipc$dispatch("31439", new Object[]{this});
            }
            if (!CacheUtils.isExternalStorageMounted()) {
                if (ApkUpdater.foreground) {
                    ChildUtils.showTips("空间不足，下载新版本失败");
                }
                return null;
            }
            try {
                File file = new File(this.owner.saveDir, this.owner.filePath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                File file2 = new File(file, this.owner.fileName);
                Log.d("TAG_TUDOU", "创建新文件===subDir==" + file.getAbsolutePath() + "===fileName====" + this.owner.fileName);
                // Any earlier package at the same path is deleted before createNewFile, so bytes
                // left by an older or partial download are not kept.
                if (file2.exists()) {
                    Log.d("TAG_TUDOU", "原文件存在=======删除该文件");
                    Log.d("devtag", "file delete = " + file2.delete());
                } else {
                    Log.d("TAG_TUDOU", "原文件已不存在");
                }
                file2.createNewFile();
                return file2;
            } catch (Exception e) {
                Log.d("TAG_TUDOU", "创建文件出错=======" + e.getMessage());
                return null;
            }
        }
    }

    /**
     * Uses a manager fetched from the context rather than the shared static field, so it works
     * even after run has cleared that field.
     */
    public static void cancelNotification(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31474")) {
            ipChange.ipc$dispatch("31474", new Object[]{context});
            return;
        }
        ((NotificationManager) context.getSystemService("notification")).cancel(10086);
    }

    /**
     * Calls finish on the stored thread, which interrupts that thread's linked thread. It then
     * removes the notification and clears running, so isRunning returns false at once.
     */
    public void cancelUpdate(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31473")) {
            ipChange.ipc$dispatch("31473", new Object[]{this, context});
            return;
        }
        Logger2.d("TAG_TUDOU", "删除下载新版本线程");
        DownloadThread downloadThread = this.downloadThread;
        if (downloadThread != null) {
            downloadThread.finish();
        }
        cancelNotification(context);
        this.running = false;
    }

    /**
     * True from DownloadThread.start until the download succeeds or fails, or until cancelUpdate
     * runs.
     */
    public boolean isRunning() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31483")) {
            return ((Boolean) ipChange.ipc$dispatch("31483", new Object[]{this})).booleanValue();
        }
        return this.running;
    }
}
