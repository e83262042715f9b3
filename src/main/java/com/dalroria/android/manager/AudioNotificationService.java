/*
 * Foreground service that shows a playback notification for the player instance playing when the
 * service is created. On creation it captures that instance and registers a receiver for three
 * notification actions. If no player is available, it posts a plain foreground notification and
 * stops itself. Otherwise each start command posts a custom view with a title, a play/pause button
 * and a close button. The receiver toggles playback and redraws the notification, or pauses and
 * stops the service, or opens the home page. onDestroy cancels the notification and unregisters
 * the receiver.
 */
package com.dalroria.android.manager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.Logger2;
import com.yc.module.player.frame.PlayerInstance;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.youku.oneplayer.PlayerContext;
import com.dalroria.android.R;

public class AudioNotificationService extends Service {


    /**
     * Captured once in init and not refreshed later, so every control acts on the instance that
     * was playing at creation.
     */
    private PlayerInstance playerInstance;

    private PlayerContext playerContext;


    @Override
    public void onCreate() {
        Logger2.error("AudioNotificationService","onCreate");
        super.onCreate();
        init();
    }

    private void init() {
        playerInstance = PlayerInstanceManager.getPlayingInstance();
        Logger2.error("AudioNotificationService", "init playerInstance=" + playerInstance);
        if (playerInstance!=null) {
            playerContext = playerInstance.getPlayerContext();
            Logger2.error("AudioNotificationService", "init playerContext=" + playerContext);
        }

       //播放按钮控制播放暂停
        notificationReceiver = new NotificationReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.youku.player.lock.LockSetting.click.close");
        filter.addAction("com.youku.player.lock.LockSetting.click.pause");
        filter.addAction("com.youku.player.lock.LockSetting.click.default");
        // Registered on the application context and unregistered in onDestroy.
        AppInfo2.getApplication().registerReceiver(notificationReceiver, filter);

        //如果为空，则启动前台通知并关闭自己
        if(playerInstance==null || playerContext==null) {
            // The foreground notification is posted before stopSelf, so the service does enter the
            // foreground state even when it ends at once.
            startForegroundNotification();
            stopSelf();
        }
    }

    //播放暂停状态切换
    private void togglePlayPause() {
        // Does nothing when there is no player, so a stale button press has no effect.
        if (playerInstance == null || playerInstance.getPlayer()==null) {
            return;
        }

        if(playerInstance.getPlayer().isPlaying()){
            playerInstance.getPlayer().pause();
        }else{
            playerInstance.getPlayer().start();
        }

        // Reposting redraws the button so its icon matches the new play state.
        showLockNotification();
    }

    private void closePlayer(){
        if (playerInstance != null && playerInstance.getPlayer()!=null) {
            playerInstance.getPlayer().pause();
        }

        // stopSelf leads to onDestroy, which removes the notification and the receiver.
        stopSelf();
    }

    private void openHomePage() {
        Intent notifyIntent = new Intent();
        // NEW_TASK is required to start an activity from a non-activity context. BROUGHT_TO_FRONT
        // reuses an existing task.
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        notifyIntent.setClassName(AppInfo2.getApplication(), "com.dalroria.android.onearch.modules.home.HomePageActivity");
        notifyIntent.setAction(Intent.ACTION_MAIN);
        notifyIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        AppInfo2.getApplication().startActivity(notifyIntent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger2.error("AudioNotificationService","onStartCommand ");
        // Every start command reposts a notification. The plain one is used when init found no
        // player.
        if(playerContext==null || playerInstance==null) {
            Logger2.error("AudioNotificationService","onStartCommand null playerContext=" + playerContext + " playerInstance=" + playerInstance);
            startForegroundNotification();
        }else{
            showLockNotification();
        }


        return super.onStartCommand(intent, flags, startId);
    }


    //以前台服务方式显示默认通知
    private void startForegroundNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(AppInfo2.getApplication());

        builder.setContentIntent(createPendingIntent(AppInfo2.getApplication(),
                                                     "com.youku.player.lock.LockSetting.click.default"))
                .setOngoing(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(AppInfo2.getApplication().getResources(),
                R.mipmap.ic_launcher));

        NotificationManager notificationManager = (NotificationManager) AppInfo2.getApplication().getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // Creating a channel with an existing id does not add a second channel, so repeating
            // this on every post is harmless.
            NotificationChannel channel = new NotificationChannel("other", "其他通知", 2);
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId("other");
        }

        Logger2.error("AudioNotificationService", "startNotify startForeground");
        // The same notification id is used here, in showLockNotification and in
        // cancelNotification, so each post replaces the previous one and one cancel removes it.
        startForeground(11316397, builder.build());
        Logger2.error("AudioNotificationService", "startForeground end..");
    }

    private void showLockNotification() {

        RemoteViews remoteView = new RemoteViews(AppInfo2.getApplication().getPackageName(), R.layout.player_lock_notification_view);

        String title = getTitle();
        remoteView.setTextViewText(R.id.lock_notify_title, title);

        // The play button always sends the pause action; the receiver treats it as a toggle.
        remoteView.setOnClickPendingIntent(R.id.lock_play_btn, createPendingIntent(AppInfo2.getApplication(),
                                                                                  "com.youku.player.lock.LockSetting.click.pause"));

        // Shows the pause icon while playing and the play icon otherwise, which includes the case
        // of no player.
        if(playerInstance.getPlayer()!=null && playerInstance.getPlayer().isPlaying()){
            remoteView.setImageViewResource(R.id.lock_play_btn, R.drawable.lock_pause_btn);
        }else{
            remoteView.setImageViewResource(R.id.lock_play_btn, R.drawable.lock_play_btn);
        }

        remoteView.setOnClickPendingIntent(R.id.notify_close_btn, createPendingIntent(AppInfo2.getApplication(),
                                                                                      "com.youku.player.lock.LockSetting.click.close"));

        NotificationCompat.Builder builder = new NotificationCompat.Builder(AppInfo2.getApplication());
        builder.setContent(remoteView)
                .setContentIntent(createPendingIntent(AppInfo2.getApplication(),
                                                      "com.youku.player.lock.LockSetting.click.default"))
               .setOngoing(true)
               .setSmallIcon(R.mipmap.ic_launcher)
               .setLargeIcon(BitmapFactory.decodeResource(AppInfo2.getApplication().getResources(),
               R.mipmap.ic_launcher));

        NotificationManager notificationManager = (NotificationManager) AppInfo2.getApplication().getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel("other", "其他通知", 2);
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId("other");
        }
        Logger2.error("AudioNotificationService", "startNotify startForeground");
        // Posted again with the same id, so the whole notification is replaced, not updated in
        // place.
        startForeground(11316397, builder.build());
    }

    private String getTitle() {
        // Falls back to an empty title when the player, its video info or the instance is null.
        if(playerInstance!=null && playerInstance.getPlayer()!=null && playerInstance.getPlayer().getVideoInfo()!=null) {
            return playerInstance.getPlayer().getVideoInfo().getTitle();
        }

        return "";
    }

    public PendingIntent createPendingIntent(Context context, String action) {
        // Request code 0 is shared, but PendingIntents are matched on action and not extras. Each
        // action gets its own PendingIntent, and FLAG_UPDATE_CURRENT refreshes its title extra.
        return PendingIntent.getBroadcast(context, 0, createActionIntent(action,getTitle()), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static Intent createActionIntent(String action, String title) {
        Intent localIntent = new Intent(action);
        // Limiting the intent to this package means only this app's receivers get the button
        // broadcasts.
        localIntent.setPackage(AppInfo2.getApplication().getPackageName());
        localIntent.putExtra("Title", title);
        return localIntent;
    }

    private NotificationReceiver notificationReceiver;

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.debug("AudioNotificationService","onDestroy");
        // The notification is cancelled and the foreground state dropped before the receiver is
        // unregistered.
        cancelNotification();
        stopForeground(true);

        if(notificationReceiver!=null){
            AppInfo2.getApplication().unregisterReceiver(notificationReceiver);
        }
    }

    private void cancelNotification(){
        Logger2.debug("AudioNotificationService", "stopNotify");
        try {
            NotificationManager notificationManager = (NotificationManager) AppInfo2.getApplication().getSystemService(NOTIFICATION_SERVICE);
            // Wrapped in a try block so a failure here does not stop the rest of onDestroy.
            notificationManager.cancel(11316397);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; it is used only as a started service.
        return null;
    }

    public class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any action other than the three registered ones is ignored.
            String action = intent.getAction();
            if ("com.youku.player.lock.LockSetting.click.close".equals(action)) {
                closePlayer();
            } else if ("com.youku.player.lock.LockSetting.click.default".equals(action)) {
                openHomePage();
            } else if ("com.youku.player.lock.LockSetting.click.pause".equals(action)) {
                togglePlayPause();
            }
        }
    }

}
