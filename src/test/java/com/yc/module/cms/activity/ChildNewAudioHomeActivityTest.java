package com.yc.module.cms.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dalroria.android.init.task.MtopInitTask;
import com.taobao.android.nav.Nav;
import com.yc.module.common.R;
import com.yc.sdk.module.route.RouterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The audio home (a horizontal CMS channel page) opened from its route, with no server. */
@RunWith(RobolectricTestRunner.class)
public class ChildNewAudioHomeActivityTest {

    @Test
    public void opensWithItsTitleAndEndsOnTheRetryViewAgainAfterRetry() throws InterruptedException {
        // The start-up's network step, as the app runs it once the user has agreed.
        MtopInitTask.init(false);
        String route = RouterUtils.resolveSchema("youku://child/audio/home?nodeId=100");
        Intent intent = Nav.from(RuntimeEnvironment.getApplication()).intentForUri(route)
                .setClass(RuntimeEnvironment.getApplication(), ChildNewAudioHomeActivity.class);

        Activity page = Robolectric.buildActivity(ChildNewAudioHomeActivity.class, intent).setup().get();
        awaitRetryView(page);

        assertFalse(page.isFinishing());
        assertEquals("听儿歌", ((TextView) page.findViewById(R.id.page_title)).getText().toString());
        TextView desc = page.findViewById(R.id.child_abnormal_desc);
        assertTrue(desc.isShown());
        assertEquals(page.getString(R.string.child_tips_no_network), desc.getText().toString());

        page.findViewById(R.id.child_retry_btn).performClick();
        assertFalse(page.findViewById(R.id.child_retry_btn).isShown());
        awaitRetryView(page);
        assertTrue(page.findViewById(R.id.child_retry_btn).isShown());
    }

    /** The request's network error comes back from the request pool: wait for it on the main looper. */
    private static void awaitRetryView(Activity page) throws InterruptedException {
        for (int i = 0; i < 100 && !page.findViewById(R.id.child_retry_btn).isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}
