/*
 * Starts the app as the launcher would and follows its first run: Robolectric must have created
 * the manifest's Application class, SplashActivity is set up, two seconds of looper time pass so
 * the consent dialog can show, its right button is tapped, and the next started activity must be
 * the home screen. AppProcess.end runs after each test.
 */
package com.dalroria.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.dalroria.android.start.AppProcess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The start: the manifest's Application, the launcher's privacy consent, and on to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class AppBootTest {

    @After
    public void endTheApp() throws InterruptedException {
        AppProcess.end();
    }

    @Test
    public void launcherAsksForPrivacyConsentAndAgreeOpensHome() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DalroRiaApplication);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Delayed work on the splash screen runs only as looper time advances, which is why the
        // dialog is read after this step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Dialog consent = ShadowDialog.getLatestDialog();
        assertNotNull(consent);
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.right_button).performClick();
        // The idle lets the work triggered by the tap run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        // getNextStartedActivity reads the intent passed to startActivity without launching it, so
        // only its target class is checked.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ChildNewHomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
