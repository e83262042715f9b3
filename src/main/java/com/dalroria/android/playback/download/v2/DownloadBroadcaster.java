package com.dalroria.android.playback.download.v2;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.dalroria.android.R;
import com.dalroria.android.playback.download.interfaces.DownloadInfo;
import com.dalroria.android.playback.download.interfaces.IDownload;
import com.yc.foundation.util.AppInfo2;

/**
 * Tells the app about download events with the IDownload broadcasts, and shows the download
 * notifications: one per task (id = the video id's hash, which the scheduler cancels) and one for
 * grouped events (id IDownload.NOTIFY_ID).
 */
public class DownloadBroadcaster {
    private static DownloadBroadcaster instance;

    public static synchronized DownloadBroadcaster getInstance() {
        if (instance == null) {
            instance = new DownloadBroadcaster();
        }
        return instance;
    }

    private void send(Intent intent) {
        AppInfo2.getApplication().sendBroadcast(intent);
    }

    public void notifyDownloadFinished(String videoId) {
        send(new Intent(IDownload.ACTION_DOWNLOAD_FINISH).putExtra("video_id", videoId));
    }

    public void notifyThumbnailComplete() {
        send(new Intent(IDownload.ACTION_THUMBNAIL_COMPLETE));
    }

    public void notifyCreateAllReady() {
        send(new Intent(IDownload.ACTION_CREATE_DOWNLOAD_ALL_READY).putExtra(IDownload.KEY_CREATE_DOWNLOAD_IS_NEED_REFRESH, true));
    }

    public void notifySdcardChanged() {
        send(new Intent(IDownload.ACTION_SDCARD_CHANGED));
    }

    public void sendTaskCreate(String videoId) {
        send(new Intent(IDownload.ACTION_DOWNLOAD_TRACKER).putExtra("type", "create").putExtra("video_id", videoId));
    }

    public void sendTaskDelete(String videoId) {
        send(new Intent(IDownload.ACTION_DOWNLOAD_TRACKER).putExtra("type", "delete").putExtra("video_id", videoId));
    }

    /**
     * A grouped message, e.g. all episodes of a show finished.
     */
    public void notifyEvent(String ticker, String title, String content) {
        NotificationCompat.Builder builder = builder().setTicker(ticker).setContentTitle(title)
                .setContentText(content).setAutoCancel(true);
        notify(IDownload.NOTIFY_ID, builder);
    }

    /**
     * The task's own notification. onlyAlertOnce: later updates of the same task stay silent;
     * ongoing: shown while the task runs, and not swiped away.
     */
    public void sendTaskUpdate(DownloadInfo info, String title, String content, boolean onlyAlertOnce, boolean ongoing) {
        NotificationCompat.Builder builder = builder().setTicker(title).setContentTitle(title)
                .setContentText(content).setOnlyAlertOnce(onlyAlertOnce).setOngoing(ongoing)
                .setAutoCancel(!ongoing);
        notify(info.videoid.hashCode(), builder);
    }

    private NotificationCompat.Builder builder() {
        return new NotificationCompat.Builder(AppInfo2.getApplication()).setSmallIcon(R.drawable.ic_download);
    }

    private void notify(int id, NotificationCompat.Builder builder) {
        NotificationManager manager = (NotificationManager) AppInfo2.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(id, builder.build());
        }
    }
}
