package com.dalroria.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import com.dalroria.android.playback.ChildPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

/**
 * A push message as the channel hands it to the app's push service: the app posts its notification (a message
 * with an empty body none), and a tap on it opens the page its link names, the player on the show.
 */
@RunWith(RobolectricTestRunner.class)
public class ChildAgooServiceTest {

    @Test
    public void aShowMessagesNotificationOpensThePlayerOnTheShow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ServiceController<ChildAgooService> service = Robolectric.buildService(ChildAgooService.class).create();
        service.withIntent(new Intent().putExtra("id", "m1").putExtra("body", "")).startCommand(0, 1);
        assertEquals(0, notifications.getActiveNotifications().length);

        service.withIntent(new Intent().putExtra("id", "m2").putExtra("body",
                "{\"title\":\"Ocean Friends is on\",\"jumpUrl\":\"dalroriakids://child/detail?showId=s1003\"}"))
                .startCommand(0, 2);
        StatusBarNotification[] shown = notifications.getActiveNotifications();
        assertEquals(1, shown.length);
        Notification notification = shown[0].getNotification();
        assertEquals("Ocean Friends is on", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // The tap: the system sends the notification's content intent.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(ChildPlayerActivity.class.getName(),
                app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        assertEquals("s1003", open.getData().getQueryParameter("showId"));
    }

    @Test
    public void twoMessagesKeepTheirOwnNotificationsAndEachTapOpensItsOwnShow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ServiceController<ChildAgooService> service = Robolectric.buildService(ChildAgooService.class).create();
        service.withIntent(new Intent().putExtra("id", "m1").putExtra("body",
                "{\"title\":\"Ocean Friends is on\",\"jumpUrl\":\"dalroriakids://child/detail?showId=s1003\"}"))
                .startCommand(0, 1);
        // The second message comes half a second later. The service names a notification by the wall clock's
        // milliseconds, which the looper's clock does not move, so a little real time passes too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Thread.sleep(5);
        service.withIntent(new Intent().putExtra("id", "m2").putExtra("body",
                "{\"title\":\"Star Songs is on\",\"jumpUrl\":\"dalroriakids://child/detail?showId=s1001\"}"))
                .startCommand(0, 2);
        StatusBarNotification[] shown = notifications.getActiveNotifications();
        assertEquals(2, shown.length);

        // A tap on the first message's notification opens the first message's show.
        Notification first = shown[0].getNotification();
        if (!"Ocean Friends is on".equals(first.extras.getCharSequence(Notification.EXTRA_TITLE).toString())) {
            first = shown[1].getNotification();
        }
        first.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertNotNull(open);
        assertEquals("s1003", open.getData().getQueryParameter("showId"));
    }
}
