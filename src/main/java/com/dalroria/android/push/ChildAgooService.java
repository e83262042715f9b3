package com.dalroria.android.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.agoo.TaobaoBaseIntentService;
import com.yc.foundation.util.Logger2;
import com.dalroria.android.R;
import com.dalroria.android.db.table.SettingTable;
import com.dalroria.android.push.badger.BadgeUpdater;

/**
 * Receives Agoo push messages and turns each parsed message into one notification plus a badge
 * increment. PushBootstrap registers it by its fully qualified name.
 */
public class ChildAgooService extends TaobaoBaseIntentService {
    // Instant-patch hook: when set, calls are redirected to the patch.
    private static transient IpChange $ipChange;

    @Override
    public void onCreate() {
        if (AndroidInstantRuntime.support($ipChange, "6094")) {
            $ipChange.ipc$dispatch("6094", new Object[]{this});
            return;
        }
        super.onCreate();
        Logger2.error("ChildAgooService onCreate");
    }

    @Override
    protected void b(Context context, Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "6100")) {
            $ipChange.ipc$dispatch("6100", new Object[]{this, context, intent});
            return;
        }
        Logger2.error("ChildAgooService onMessage enter");
        String messageId = intent.getStringExtra("id");
        String messageBody = intent.getStringExtra("body");
        Logger2.error("ChildAgooService onMessage " + messageId);
        Logger2.error("ChildAgooService onMessage " + messageBody);
        // A null bean ends handling here, so nothing is posted and the badge is not touched.
        PushDataBean messageBean = JSON.parseObject(messageBody, PushDataBean.class);
        if (messageBean == null) {
            Logger2.error("ChildAgooService agoo推送消息解析有误");
            return;
        }
        // The id is the low 32 bits of the epoch milliseconds, so messages arriving in the same
        // second still get distinct ids. It also serves as the request code of the PendingIntents.
        int nId = (int) System.currentTimeMillis();
        Intent clickIntent = new Intent(context, PushNotificationClickReceiver.class);
        clickIntent.setAction("child.notification_clicked");
        clickIntent.putExtra("message_id", messageId);
        // The bean goes in as a Serializable extra, which is why PushDataBean implements
        // Serializable.
        clickIntent.putExtra("message_body", messageBean);
        // 134217728 is FLAG_UPDATE_CURRENT. The request code is the notification id, so each
        // message gets its own click PendingIntent with its own extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, nId, clickIntent, 134217728);
        Logger2.error("ChildAgooService onMessage clickIntent create success");
        Intent dismissIntent = new Intent(context, PushNotificationClickReceiver.class);
        dismissIntent.setAction("child.notification_dismiss");
        dismissIntent.putExtra("message_id", messageId);
        // The action differs from the click intent, so this is a separate PendingIntent despite
        // the shared request code. 1073741824 is FLAG_ONE_SHOT.
        PendingIntent dismissPendingIntent = PendingIntent.getBroadcast(this, nId, dismissIntent, 1073741824);
        Logger2.error("ChildAgooService onMessage dismissIntent create success");
        // Notification channels exist only from API 26. Creating an existing channel id again
        // changes nothing, so this runs on every message. Importance 3 is IMPORTANCE_DEFAULT.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel("ykkids_id", "ykkids_name", 3);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "ykkids_id");
        // setDefaults(-1) enables all defaults: sound, vibration and lights.
        builder.setSmallIcon(R.mipmap.ic_launcher).setContentTitle(messageBean.title).setContentText(messageBean.text).setContentIntent(pendingIntent).setDeleteIntent(dismissPendingIntent).setAutoCancel(true).setPriority(0).setDefaults(-1);
        Notification notification = builder.build();
        notification.tickerText = messageBean.title;
        notification.when = System.currentTimeMillis();
        NotificationManagerCompat mNotificationManager = NotificationManagerCompat.from(this);
        // Up to KitKat the in-app push switch decides whether to show the notification.
        if (Build.VERSION.SDK_INT > 19) {
            mNotificationManager.notify(nId, notification);
            Logger2.error("ChildAgooService onMessage after SDK_INT > KITKAT");
        } else if (SettingTable.getInstance().getBoolean("push_message_switch")) {
            mNotificationManager.notify(nId, notification);
            Logger2.error("ChildAgooService onMessage after SDK_INT <= KITKAT");
        }
        // The badge is incremented even when the KitKat switch suppressed the notification.
        BadgeUpdater.applyBadge(context, notification, 1);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (AndroidInstantRuntime.support($ipChange, "6108")) {
            return (Integer) $ipChange.ipc$dispatch("6108", new Object[]{this, intent, flags, startId});
        }
        Logger2.error("onStartCommand onCreate");
        return super.onStartCommand(intent, flags, startId);
    }
}
