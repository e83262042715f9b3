/*
 * Follows a favourite from the player to the user centre's favourites. Setup points the servers'
 * state at a fresh temporary folder, binds real services, starts the servers and marks the network
 * layer ready. The test toggles the player's favourite mark three times, opens the collection tab
 * through the router and finds the show's title. It then enters delete mode and taps the card. The
 * helpers pump the looper between steps and search the view tree for a shown text or a shown
 * clickable view. Teardown resets the flag, clears both properties and the servers, and ends the
 * app process.
 */
package com.yc.module.common.usercenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalroria.android.start.AppProcess;
import com.dalroria.android.start.Screens;
import com.dalroria.android.start.Servers;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.module.common.R;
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

/** A show favoured with the player's mark shows in the user centre's favourites, and is removed there. */
@RunWith(RobolectricTestRunner.class)
public class ChildUserCenterFavouritesTest {

    /**
     * A new folder is made for each test, so favourites saved in one run cannot show up in
     * another.
     */
    @Rule
    public TemporaryFolder state = new TemporaryFolder();

    @Before
    public void serverWithFreshState() throws Exception {
        // Set before the servers start, so it is already in place when they come up.
        System.setProperty("server.state", state.getRoot().getPath());
        System.setProperty("robolectric.bindRealServices", "true");
        Servers.start();
        MtopTask.onMtopReady();
    }

    @After
    public void leaveTheServer() throws InterruptedException {
        // The readiness flag is static, so it must be reset by hand, or the next test would start
        // with the network layer already marked ready.
        MtopTask.mtopReady = false;
        System.clearProperty("server.state");
        System.clearProperty("robolectric.bindRealServices");
        Servers.clear();
        AppProcess.end();
    }

    @Test
    public void favouredShowIsListedAndRemoved() throws Exception {
        // The player's favourite mark: a tap adds the show, a second tap removes it, a third adds it again.
        CheckBox mark = Screens.player("youku://child/detail?showId=s1001").findViewById(R.id.icon_favor);
        // Each tap is followed by answers(), so the mark's state is read only after the looper has
        // run the replies.
        mark.performClick();
        answers();
        assertTrue(mark.isChecked());
        mark.performClick();
        answers();
        assertFalse(mark.isChecked());
        mark.performClick();
        answers();
        assertTrue(mark.isChecked());

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RouterUtils.openRoute(from, "youku://child/user_center?tab=collection");
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        ChildUserCenterActivity center = Robolectric.buildActivity(ChildUserCenterActivity.class, intent).setup().get();
        answers();
        assertNotNull(shown(center.getWindow().getDecorView(), "Little Bear Bo"));

        center.findViewById(R.id.child_uc_delete).performClick();
        answers();
        assertTrue(center.findViewById(R.id.cancel).isShown());
        // In delete mode the card's delete mark takes the tap.
        clickable((View) shown(center.getWindow().getDecorView(), "Little Bear Bo").getParent()).performClick();
        answers();
        assertNull(shown(center.getWindow().getDecorView(), "Little Bear Bo"));
    }

    /** Lets the main looper run while the server's answers arrive. */
    private static void answers() throws InterruptedException {
        // Runs a fixed 30 rounds of 100 ms looper time and 20 ms sleep, with no early exit. That
        // is 3 s of looper time and at least 0.6 s of wall time per call.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static View clickable(View v) {
        // Searches depth first in pre-order: the first shown view with a click listener wins, so a
        // clickable parent is returned before any clickable child.
        if (v.isShown() && v.hasOnClickListeners()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = clickable(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View shown(View v, String text) {
        // isShown also requires every ancestor to be visible. contentEquals compares the
        // characters of the CharSequence, so styled text matches too.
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
