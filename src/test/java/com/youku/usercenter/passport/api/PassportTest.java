package com.youku.usercenter.passport.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.youku.service.passport.LoginHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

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

    /** The gap is measured on the wall clock; the looper clock is moved on too, whichever is read. */
    private static void waitRepeatGap() throws InterruptedException {
        Thread.sleep(Passport.REPEAT_CLICK_GAP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Passport.REPEAT_CLICK_GAP));
    }
}
