package com.youku.xadsdk.bootad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The launch's splash ad, as the home's ad step asks for it, with the ad server answering "no ad". */
@RunWith(RobolectricTestRunner.class)
public class BootAdControllerTest {

    @Test
    public void coldSplashGetsNoAdClosesAndTheHomeGoesOn() {
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Boolean> finished = new ArrayList<>();

        BootAdController.getInstance().showSplashAd(home, finished::add);
        shadowOf(Looper.getMainLooper()).idle();
        // The splash dialog covers the home while the real-time request is answered.
        assertFalse(BootAdController.getInstance().isSplashAdFinished());
        assertTrue(finished.isEmpty());

        // "No ad" closes it long before the 1.5 s wait would run out, and the home hears of it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, finished.size());
        assertTrue(BootAdController.getInstance().isSplashAdFinished());
        assertFalse(BootAdController.getInstance().isColdStart());
        boolean told = false;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            told |= "com.zalmefen.xad.show.finish".equals(intent.getAction());
        }
        assertTrue(told);
    }
}
