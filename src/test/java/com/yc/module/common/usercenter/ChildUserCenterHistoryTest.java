/*
 * Checks that a play-log entry reaches the user centre's history tab. Setup points the servers'
 * state at a fresh temporary folder, starts the servers and marks the network layer ready. The
 * test first opens the history tab to confirm the show is absent. It then writes a play record
 * through the SDK's play log, waits, and opens the tab again to find the show's title. Each
 * opening goes through the router from a bare activity and pumps the looper before the view tree
 * is searched.
 */
package com.yc.module.common.usercenter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalroria.android.start.Servers;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.business.common.dto.ChildHistoryDTO;
import com.yc.sdk.module.route.RouterUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** A watched video, as the player's history plugin writes it, shows in the user centre's history. */
@RunWith(RobolectricTestRunner.class)
public class ChildUserCenterHistoryTest {

    @Rule
    public TemporaryFolder state = new TemporaryFolder();

    @Before
    public void serverWithFreshState() throws Exception {
        System.setProperty("server.state", state.getRoot().getPath());
        Servers.start();
        MtopTask.onMtopReady();
    }

    @After
    public void leaveTheServer() {
        // The static flag is reset so the next test does not start with the network layer already
        // marked ready.
        MtopTask.mtopReady = false;
        System.clearProperty("server.state");
        Servers.clear();
    }

    @Test
    public void watchedShowIsListed() throws Exception {
        // Checking for absence first shows that the title comes from the record written below, not
        // from the server's starting data.
        assertNull(shown(history(), "Ocean Friends"));
        // What the player's history plugin writes once a video plays.
        ChildHistoryDTO watched = new ChildHistoryDTO();
        watched.showId = "s1003";
        watched.showName = "Ocean Friends";
        watched.videoId = "v100301";
        watched.videoTitle = "The Coral Reef";
        watched.seconds = 280;
        watched.point = 120;
        // The time is kept in seconds, so milliseconds are divided by 1000: for example, 5000 ms
        // becomes 5.
        watched.lastupdate = System.currentTimeMillis() / 1000;
        SdkServiceLocator.getChildPlayLog().addShowPlayLog(watched);
        // Pumps the looper so any request the play log starts is answered before the tab is opened
        // again.
        answers();
        assertNotNull(shown(history(), "Ocean Friends"));
    }

    /** The user centre's history tab, once the answers came. */
    private static View history() throws InterruptedException {
        // Each call builds a new centre, so the second call sees the data as it stands after the
        // write.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RouterUtils.openRoute(from, "youku://child/user_center?tab=history");
        shadowOf(Looper.getMainLooper()).idle();
        Activity center = Robolectric.buildActivity(ChildUserCenterActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        answers();
        return center.getWindow().getDecorView();
    }

    private static void answers() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static View shown(View v, String text) {
        // Matches only a text view that is on screen with all its ancestors visible and whose
        // characters equal the wanted text. The first match in pre-order is returned.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
