package com.youku.usercenter.passport.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.youku.service.passport.LoginHelper;
import com.youku.usercenter.passport.remote.PassportConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
// The manifest's DalroRiaApplication stands parked until the parts it starts compile.
@Config(application = Application.class)
public class PassportTest {

    /**
     * Asking to sign in (LoginHelper, as the app's screens call it) opens the passport's login
     * screen; a second tap within the repeat gap opens nothing, one after it opens it again.
     */
    @Test
    public void loginRequestOpensLoginScreenOnce() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        waitRepeatGap(); // past any earlier tap in this sandbox

        LoginHelper.getInstance().startLoginActivity(app, null);
        Intent opened = shadowApp.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("youku://passport/login", opened.getDataString());
        assertEquals(app.getPackageName(), opened.getPackage());

        LoginHelper.getInstance().startLoginActivity(app, null);
        assertNull(shadowApp.getNextStartedActivity());

        waitRepeatGap();
        LoginHelper.getInstance().startLoginActivity(app, null);
        assertEquals("youku://passport/login", shadowApp.getNextStartedActivity().getDataString());
    }

    /**
     * Starting the passport (as the app's start task does) reports success to the caller, and from
     * then on a sign-in reaches the listeners registered with the passport.
     */
    @Test
    public void startedPassportReportsBackAndPassesSignInOn() throws InterruptedException {
        // A fresh process: no passport an earlier test started in this sandbox, no receivers it kept.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(Passport.class, "sPassportService", null);
        ReflectionHelpers.setStaticField(Passport.class, "sPassportInitted", false);
        ReflectionHelpers.setStaticField(Passport.class, "sReInit", false);
        Application app = RuntimeEnvironment.getApplication();
        final List<String> heard = new ArrayList<>();
        final CountDownLatch answered = new CountDownLatch(1);
        Passport.init(app, new PassportConfig(), new IPassportCallBack() {
            @Override
            public void onSuccess(int code, String message) {
                heard.add("started " + code);
                answered.countDown();
            }

            @Override
            public void onFailure(int code, String message) {
                heard.add("failed " + code);
                answered.countDown();
            }
        });
        for (int i = 0; i < 50 && answered.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            answered.await(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(List.of("started " + Passport.SUCCESS), heard);

        IPassportListener listener = new IPassportListener() {
            @Override
            public void onUserLogin() {
                heard.add("login");
            }

            @Override
            public void onUserLogout() {
            }

            @Override
            public void onExpireLogout() {
            }

            @Override
            public void onTokenRefreshed(String token) {
            }

            @Override
            public void onCookieRefreshed(String cookie) {
            }
        };
        Passport.registerListener(listener);
        try {
            // The start holds the passport's lock until its receiver is registered.
            synchronized (Passport.class) {
                LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("passport_user_login"));
            }
            assertTrue(heard.contains("login"));
        } finally {
            Passport.unregisterListener(listener);
        }
    }

    /** The gap is measured on the wall clock; the looper clock is moved on too, whichever is read. */
    private static void waitRepeatGap() throws InterruptedException {
        Thread.sleep(Passport.REPEAT_CLICK_GAP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Passport.REPEAT_CLICK_GAP));
    }
}
