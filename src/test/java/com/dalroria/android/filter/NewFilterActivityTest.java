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
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.nav.Nav;
import com.dalroria.android.R;
import com.dalroria.android.init.task.MtopInitTask;
import com.dalroria.android.start.Servers;
import com.yc.foundation.framework.network.MtopTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The filter page, opened by the link and cid that the jumper's "more" action sends. */
@RunWith(RobolectricTestRunner.class)
public class NewFilterActivityTest {

    @After
    public void serverOff() {
        // The other tests expect the app's servers to be unreachable.
        Servers.clear();
    }

    @Test
    public void filterLinkOpensThePageWhichShowsTheNetworkError() {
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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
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

    /** With the server answering, the page shows the catalogue's shows, and only picture books once those are chosen. */
    @Test
    public void chosenOptionsShowTheirResults() throws Exception {
        Servers.start();
        MtopInitTask.init(false);
        Bundle bundle = new Bundle();
        bundle.putLong("cid", 0);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NewFilterActivity.class).putExtras(bundle);
        Activity page = Robolectric.buildActivity(NewFilterActivity.class, open).setup().get();
        textsOnceShown(page, "Little Bear Bo");

        click(page.getWindow().getDecorView(), "Picture books");
        List<String> texts = textsOnceShown(page, "Bo Wakes Up");
        assertFalse(texts.toString(), texts.contains("Little Bear Bo"));
    }

    private static List<String> textsOnceShown(Activity page, String text) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 100 && !texts.contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            texts.clear();
            collectTexts(page.getWindow().getDecorView(), texts);
        }
        assertTrue(texts.toString(), texts.contains(text));
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
