package com.dalroria.android.start;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import com.taobao.agoo.j;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * The push server's part for the start host, as the prompt step is a web page's: the push stand-in
 * (stubs/com/taobao/agoo) receives nothing, so a message is handed here to the app's push service as the channel
 * does, and the notification that the app posts for it is printed; a tap on the latest notification sends its
 * content intent as the system does (and takes an auto-cancel notification away), and the host then follows what
 * it opens.
 */
final class PushServer {

    /** Hands a start intent the app's service gets to that service, as Android does. */
    interface Delivery {
        void deliver() throws ClassNotFoundException;
    }

    private static int messages;

    private PushServer() {
    }

    /**
     * Sends a message with this JSON body (as the app's PushDataBean reads it: title, text, jumpUrl...) to the
     * service that the app named to receive messages, with its id, then prints what the app posted for it.
     */
    static void send(String body, Delivery android) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        String service = j.messageService();
        if (service == null) {
            System.out.println("   [push] the app named no message service: not delivered");
            return;
        }
        Set<Notification> before = Collections.newSetFromMap(new IdentityHashMap<>());
        for (StatusBarNotification n : notifications()) {
            before.add(n.getNotification());
        }
        String id = "msg" + ++messages;
        System.out.println("   [push] " + id + " to " + service + ": " + body);
        app.startService(new Intent().setClassName(app, service).putExtra("id", id).putExtra("body", body));
        android.deliver();
        boolean posted = false;
        for (StatusBarNotification n : notifications()) {
            if (!before.contains(n.getNotification())) {
                System.out.println("   [notification] " + describe(n.getNotification()));
                posted = true;
            }
        }
        if (!posted) {
            System.out.println("   [notification] none posted");
        }
    }

    /** Taps the latest notification shown: its content intent is sent, and an auto-cancel one goes away. */
    static void tapLatest() {
        StatusBarNotification latest = null;
        for (StatusBarNotification n : notifications()) {
            if (latest == null || n.getNotification().when >= latest.getNotification().when) {
                latest = n;
            }
        }
        if (latest == null) {
            System.out.println("   [tap] no notification is shown");
            return;
        }
        Notification notification = latest.getNotification();
        System.out.println("   [tap] " + describe(notification));
        if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            manager().cancel(latest.getTag(), latest.getId());
        }
        try {
            if (notification.contentIntent != null) {
                notification.contentIntent.send();
            }
        } catch (PendingIntent.CanceledException e) {
            System.out.println("   [tap] its intent was cancelled");
        }
    }

    private static StatusBarNotification[] notifications() {
        return manager().getActiveNotifications();
    }

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static String describe(Notification n) {
        CharSequence text = n.extras.getCharSequence(Notification.EXTRA_TEXT);
        return n.extras.getCharSequence(Notification.EXTRA_TITLE) + (text != null ? " | " + text : "");
    }
}
