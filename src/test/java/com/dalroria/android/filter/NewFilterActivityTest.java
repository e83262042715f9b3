package com.dalroria.android.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.taobao.android.nav.Nav;
import com.dalroria.android.R;
import com.yc.foundation.framework.network.MtopTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The filter page, opened by the link and cid that the jumper's "more" action sends. */
@RunWith(RobolectricTestRunner.class)
public class NewFilterActivityTest {

    @Test
    public void filterLinkOpensThePageWhichShowsTheNetworkError() throws InterruptedException {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putLong("cid", 0);
        Nav.from(from).withExtras(bundle).toUri("youku_child://filter");
        Intent open = shadowOf(from).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(NewFilterActivity.class.getName(),
                from.getPackageManager().resolveActivity(open, 0).activityInfo.name);

        Activity page = Robolectric.buildActivity(NewFilterActivity.class, open).setup().get();
        MtopTask.onMtopReady();
        try {
            // The answers come on the request threads: the clock moves in 100 ms steps, with real time
            // between, until the page shows the error (a 2 s jump raced them in a busy run).
            for (int i = 0; i < 100 && !errorShown(page); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
        } finally {
            MtopTask.mtopReady = false;
        }

        assertFalse(page.isFinishing());
        FilterTabFragment tab = (FilterTabFragment) ((NewFilterActivity) page).getSupportFragmentManager()
                .findFragmentById(R.id.container);
        assertNotNull(tab);
        // The results request ends in a network error: the list's error state shows over the options.
        TextView tip = tab.getView().findViewById(R.id.child_abnormal_desc);
        assertTrue(tip.isShown());
        assertEquals(page.getString(R.string.child_tips_no_network), tip.getText().toString());
        assertTrue(tab.getView().findViewById(R.id.child_retry_btn).isShown());
        assertTrue(page.findViewById(R.id.back_btn).isShown());
    }

    private static boolean errorShown(Activity page) {
        FilterTabFragment tab = (FilterTabFragment) ((NewFilterActivity) page).getSupportFragmentManager()
                .findFragmentById(R.id.container);
        return tab != null && tab.getView() != null && tab.getView().findViewById(R.id.child_abnormal_desc).isShown();
    }
}
