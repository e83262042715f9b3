/*
 * Drives a single system notification, id 5888, that shows progress for whichever download was
 * updated last. One static builder is created on the first updateNotification call and reused
 * afterwards, so the icons are set once while title, text, progress, sound and tap target change
 * on each call. isNewNotification and lastVideoId track when the tap intent must be rebuilt: after
 * a change of videoid, or after an item reaches state 2. cancelNotification removes the same id
 * but leaves the static builder and flags as they were.
 */
package com.dalroria.android.Donwload;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.draralor.utils.Logger;
import com.draralor.utils.Profile;
import com.eltevel.download.sdk.DownloadInfo;
import com.eltevel.download.sdk.SharedPreferenceManager;
import com.dalroria.android.Donwload.Page.CacheHomeActivity;
import com.dalroria.android.R;
import com.dalroria.android.DalroRiaApplication;

import java.util.Random;

public class NotificationUtil {
    /**
     * Static, so the same builder and all its earlier settings carry over between items and calls.
     */
    private static NotificationCompat.Builder builder = null;
    private static boolean isNewNotification = true;
    private static String lastVideoId = "";
    private static String TAG = "NotificationUtil";

    private static NotificationCompat.Builder buildNotification(Context mContext, DownloadInfo info) {
        Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);

        // Besides returning it, this assigns the static builder field and also sets lastVideoId.
        builder = new NotificationCompat.Builder(mContext);

        Intent notifyIntent = new Intent(Profile.context, CacheHomeActivity.class);
        notifyIntent.putExtra("go", "downloading");
        notifyIntent.putExtra("isNotification", 1);
        notifyIntent.putExtra("videoId", info.videoid);
        notifyIntent.putExtra("isFromNotification", true);

        lastVideoId = info.videoid;

        final PendingIntent pendingIntent = PendingIntent.getActivity(mContext, new Random().nextInt()+4, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        builder.setSmallIcon(R.drawable.ic_download);
        builder.setLargeIcon(bm);
        return builder;
    }

    public static void updateNotification(final DownloadInfo info, String title, String content, boolean popup, boolean full100) {

        final Context mydown_context = Profile.context;
        Logger.d("Service_Able", "updateSysNotification " + ("info.getProgress()" + " : " + info.getProgress() + " notify_state" + " : " + content));
        if (builder == null) {
            builder = buildNotification(mydown_context, info);

        }
        // popup makes the notification dismissable and plays the default notification sound.
        // Otherwise the notification stays ongoing and silent.
        builder.setOngoing(popup ? false : true);
        if (info.getState() == 2) {
        }

        builder.setSound(popup ? Settings.System.DEFAULT_NOTIFICATION_URI : null);
        builder.setTicker(title);
        builder.setContentTitle(TextUtils.isEmpty(info.showname) ? info.subtitle : info.showname);
        builder.setContentText(content);
        // The value from getProgress is cast to int against a maximum of 100, so 42.9 shows as 42.
        int finalProgress = (int) info.getProgress();
        builder.setProgress(100, finalProgress, false);

        // A different videoid forces the tap intent below to be rebuilt.
        if (!info.videoid.equals(lastVideoId)) {
            isNewNotification = true;
            lastVideoId = info.videoid;
        }

        // In state 2 the progress bar is removed, tapping dismisses the notification, and the tap
        // opens CacheHomeActivity without a videoId. isNewNotification is set so that the next
        // in-progress update rebuilds its intent.
        if (info.getState() == 2) {
            builder.setAutoCancel(true);
            builder.setProgress(0, 0, false);

            Intent mIntent = new Intent(Profile.context,
                    CacheHomeActivity.class);
            mIntent.putExtra("isFromNotification", true);
            PendingIntent mPendingIntent = PendingIntent
                    .getActivity(mydown_context, 4, mIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT); // 这里的整形参数是requestcode
            builder.setContentIntent(mPendingIntent);
            isNewNotification = true;
        } else {
            builder.setAutoCancel(false);
            // In-progress updates rebuild the tap intent only once per item. Both branches use
            // request code 4 for the same activity, so with FLAG_UPDATE_CURRENT they share one
            // PendingIntent, and each rebuild replaces its extras.
            if (isNewNotification) {
                Intent mIntent = new Intent(Profile.context,
                        CacheHomeActivity.class);
                mIntent.putExtra("videoId", info.videoid);
                mIntent.putExtra("isFromNotification", true);
                PendingIntent mPendingIntent = PendingIntent
                        .getActivity(mydown_context, 4, mIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT); // 这里的整形参数是requestcode
                isNewNotification = false;
                builder.setContentIntent(mPendingIntent);

            }
        }

        // The last notified taskId is saved on every update.
        SharedPreferenceManager.getInstance().saveString("download_last_notify_taskid", info.taskId);
        NotificationManager notificationManager = (NotificationManager) mydown_context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed id means each call replaces the previous notification instead of adding a new
        // one.
        notificationManager.notify(5888, builder.build());
    }

    public static void cancelNotification() {
        Context c = DalroRiaApplication.mApp;
        NotificationManager manager = (NotificationManager) DalroRiaApplication.mApp
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the same id, 5888, as updateNotification.
        manager.cancel(5888);
    }
}
