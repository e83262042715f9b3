package com.tmall.wireless.ant.mock;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalroria.android.start.Servers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Opening the all-experiments screen asks the server for the experiments and shows its answer.
 */
@RunWith(RobolectricTestRunner.class)
public class TMAntAllExptListActivityTest {

    @After
    public void serverOff() {
        Servers.clear();
    }

    @Test
    public void screenShowsTheServerAnswer() throws Exception {
        Servers.start();

        Robolectric.buildActivity(TMAntAllExptListActivity.class).setup();
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }

        // The local server does not serve this API, so the answer is a failure, shown as such.
        String toast = ShadowToast.getTextOfLatestToast();
        assertNotNull(toast);
        assertTrue(toast, toast.startsWith("获取实验信息失败"));
    }
}
