package com.dalroria.android.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalroria.android.R;
import com.youku.share.WbShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sharing the app to Weibo from the share page: the share fails and the page says so and closes. */
@RunWith(RobolectricTestRunner.class)
public class AppShareActivityTest {

    @Test
    public void weiboShareFailsAndClosesThePage() throws InterruptedException {
        AppShareActivity page = Robolectric.buildActivity(AppShareActivity.class).setup().get();
        page.findViewById(R.id.sina_iv).performClick();
        Intent weibo = shadowOf(page).getNextStartedActivity();
        assertEquals(WbShareActivity.class.getName(), weibo.getComponent().getClassName());

        WbShareActivity share = Robolectric.buildActivity(WbShareActivity.class, weibo).setup().get();
        // The message is built on a background thread, then sent from the main thread.
        for (int i = 0; i < 500 && !page.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(share.isFinishing());
        assertTrue(page.isFinishing());
    }
}
