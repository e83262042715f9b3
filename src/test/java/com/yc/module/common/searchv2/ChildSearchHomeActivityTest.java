/*
 * Drives the search page end to end against the app's servers. The servers and network layer are
 * started before the page is built from the route in its intent. The test then polls the main
 * looper until the search box's hint is one of the expected hot words. Next it types a keyword
 * and, in each round, collects every visible text on screen until both expected suggestions
 * appear. The after-hook clears the servers again, so later tests see them gone.
 */
package com.yc.module.common.searchv2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalroria.android.R;
import com.dalroria.android.init.task.MtopInitTask;
import com.dalroria.android.start.Servers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The search page as the home's search link opens it, answered by the local server. */
@RunWith(RobolectricTestRunner.class)
public class ChildSearchHomeActivityTest {

    @After
    public void serverOff() {
        // The other tests expect the app's servers to be unreachable.
        Servers.clear();
    }

    @Test
    public void hotWordHintAndSuggestionsForATypedKeyword() throws Exception {
        // Both are started before the activity is built, because the hint loop below only passes
        // once answers arrive.
        Servers.start();
        MtopInitTask.init(false);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChildSearchHomeActivity.class)
                .setData(Uri.parse("youku://search?nodeId=5150&parent=true"));
        ChildSearchHomeActivity page = Robolectric.buildActivity(ChildSearchHomeActivity.class, open).setup().get();
        EditText input = page.findViewById(R.id.et_search_input);
        List<String> hotWords = Arrays.asList("Bear", "Rabbit", "ABC", "Ocean", "Counting", "Stories");
        // Runs at most 100 rounds, each advancing the looper clock 100 ms and sleeping 20 ms. The
        // wait ends after 10 s of looper time or as soon as the hint matches.
        for (int i = 0; i < 100 && !hotWords.contains(String.valueOf(input.getHint())); i++) {
            idle();
        }
        assertTrue(String.valueOf(input.getHint()), hotWords.contains(String.valueOf(input.getHint())));

        input.setText("Bo");
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 100 && !texts.contains("Bo's Day"); i++) {
            idle();
            // Cleared each round so the list holds only what the screen shows now, not texts from
            // views that were since hidden or replaced.
            texts.clear();
            collectTexts(page.getWindow().getDecorView(), texts);
        }
        assertTrue(texts.toString(), texts.contains("Bo's Day"));
        assertTrue(texts.toString(), texts.contains("Bo Wakes Up"));
    }

    private static void idle() throws InterruptedException {
        // Advances Robolectric's paused main looper by 100 ms, then sleeps in real time so work on
        // other threads can post its results back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }

    private static void collectTexts(View view, List<String> texts) {
        // An invisible or gone view is skipped together with its whole subtree, so hidden text
        // never counts as shown.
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
}
