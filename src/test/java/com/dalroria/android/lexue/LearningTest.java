package com.dalroria.android.lexue;

import static com.dalroria.android.start.Screens.find;
import static com.dalroria.android.start.Screens.idle;
import static com.dalroria.android.start.Screens.next;
import static com.dalroria.android.start.Screens.open;
import static com.dalroria.android.start.Screens.tap;
import static com.dalroria.android.start.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dalroria.android.R;
import com.dalroria.android.init.task.MtopInitTask;
import com.dalroria.android.onearch.modules.home.HomePageActivity;
import com.dalroria.android.parent.activity.LearnReportActivity;
import com.dalroria.android.playback.ChildLearnMapDetailActivity;
import com.dalroria.android.playback.ChildLearnMapGuideIpActivity;
import com.dalroria.android.start.Servers;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Learning on the local server: the lexue tabs in their host, and a level chosen from the learn report up to its lesson map. */
@RunWith(RobolectricTestRunner.class)
public class LearningTest {

    @Rule
    public TemporaryFolder state = new TemporaryFolder();

    @Before
    public void freshState() {
        // The server keeps the chosen level in its state folder: each test starts with none.
        System.setProperty("server.state", state.getRoot().getPath());
    }

    @After
    public void serverOff() {
        System.clearProperty("server.state");
        Servers.clear();
    }

    @Test
    public void lexueTabsShowSubjectsAndTheChosenSubjectsKnowledge() throws Exception {
        Servers.start();
        MtopInitTask.init(false);
        // The learning mode is on at first, so the host opens with the lexue view.
        Activity host = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        View lexue = host.findViewById(R.id.lexue_container);
        waitFor(lexue, "First words");

        assertTrue(hasText(lexue, "English"));
        assertTrue(hasText(lexue, "Maths"));
        assertTrue(hasText(lexue, "Colours"));
        assertTrue(hasText(lexue, "Alphabet"));

        tap(find(lexue, "Maths"));
        waitFor(lexue, "Counting");
        assertTrue(hasText(lexue, "One to Five"));
        assertTrue(!hasText(lexue, "First words"));

        // A category's "more" opens the subject's page; a sub-category chosen there shows its knowledge.
        tap(find(lexue, "更多"));
        View page = open(next(host)).getWindow().getDecorView();
        waitFor(page, "One to Five");
        tap(find(page, "Shapes"));
        View cards = page.findViewById(R.id.rv_second_tab_cards);
        waitFor(cards, "Circles");
        tap(find(page, "Rainbows"));
        waitFor(cards, "Rainbows");
    }

    @Test
    public void aLevelAndFriendChosenShowTheirLessonMap() throws Exception {
        Servers.start();
        MtopInitTask.init(false);
        // The parent centre's learn report: with no lesson learned yet it offers the way to the level guide, by
        // this link (opened here as the button's Nav does, but past the sign-in redirect that a HomePageActivity
        // of an earlier test left registered in Nav).
        Activity report = open(new Intent(RuntimeEnvironment.getApplication(), LearnReportActivity.class));
        waitFor(report.findViewById(R.id.default_view), report.getString(R.string.learn_report_go_learn));
        Activity levels = open(new Intent(Intent.ACTION_VIEW, Uri.parse("youkukids://child/learn_map_level")));
        waitFor(levels.findViewById(R.id.banner_view), "Starter");

        levels.findViewById(R.id.lexue_map_guide_confirm).performClick();
        Activity friends = open(next(levels));
        assertTrue(friends instanceof ChildLearnMapGuideIpActivity);
        assertTrue(hasText(friends.findViewById(R.id.banner_view), "Bo"));

        friends.findViewById(R.id.lexue_map_guide_confirm).performClick();
        for (int i = 0; i < 100 && !friends.isFinishing(); i++) {
            idle();
        }
        Activity map = open(next(friends));
        assertTrue(map instanceof ChildLearnMapDetailActivity);
        waitFor(map.findViewById(com.yc.module.common.R.id.recycler_view), "A to G");
        assertEquals("Starter", ((TextView) map.findViewById(R.id.user_level_tv)).getText().toString());
        assertEquals("Letters", ((TextView) map.findViewById(R.id.child_map_title)).getText().toString());
        assertTrue(hasText(map.findViewById(com.yc.module.common.R.id.recycler_view), "Q to Z"));

        // The choice is kept: the level guide goes straight to the map next time.
        Activity again = open(new Intent(Intent.ACTION_VIEW, Uri.parse("youkukids://child/learn_map_level")));
        for (int i = 0; i < 100 && !again.isFinishing(); i++) {
            idle();
        }
        assertEquals(ChildLearnMapDetailActivity.class.getName(), next(again).getComponent().getClassName());
    }

    private static boolean hasText(View root, String text) {
        return find(root, text) != null;
    }
}
