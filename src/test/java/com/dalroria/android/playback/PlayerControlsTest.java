/*
 * Opens the kids' player on a show from the local server and drives its controls. The lock control
 * brings up a lock screen that a 1.5 s hold on its icon undoes. The audio-only control hides the
 * video while playback goes on, and ending it through the lock screen clears the control's checked
 * state. The Intro tab shows the show's description. Real services are bound before each test and
 * the property is cleared afterwards.
 */
package com.dalroria.android.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.dalroria.android.R;
import com.dalroria.android.start.AppProcess;
import com.dalroria.android.start.Screens;
import com.dalroria.android.start.Servers;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.youku.playerservice.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The kids' player's controls on the right and its intro, tapped (or held) as a user does. */
@RunWith(RobolectricTestRunner.class)
public class PlayerControlsTest {

    /** The player binds the app's download service: the host hands its binder over, as a phone does. */
    @Before
    public void serverAndServices() throws Exception {
        // Cleared again after each test, so other test classes run in the same JVM keep the
        // default binding.
        System.setProperty("robolectric.bindRealServices", "true");
        Servers.start();
    }

    @After
    public void endTheApp() throws InterruptedException {
        System.clearProperty("robolectric.bindRealServices");
        Servers.clear();
        AppProcess.end();
    }

    @Test
    public void lockShowsTheLockScreenAndAHoldOnItsIconUndoesIt() throws Exception {
        Activity player = Screens.player("youku://child/detail?showId=s1001");
        // A click checks the lock control, and the idle lets the lock screen appear before the
        // hold looks for its text.
        player.findViewById(R.id.icon_lock).performClick();
        Screens.idle();
        holdTheLockIcon(player);
        // The lock screen's text is gone once the hold has undone the lock.
        assertNull(Screens.find(player.getWindow().getDecorView(), "Hold to unlock"));
        assertFalse(((CheckBox) player.findViewById(R.id.icon_lock)).isChecked());
    }

    @Test
    public void audioOnlyHidesTheVideoWhileTheTimeRunsAndTheMarkFollowsTheMode() throws Exception {
        Activity player = Screens.player("youku://child/detail?showId=s1001");
        Player engine = PlayerInstanceManager.getPlayingInstance().getPlayerContext().getPlayer();
        CheckBox mark = player.findViewById(R.id.icon_audio);
        // The start position is read only after the click, so the later check shows that time runs
        // while the video is hidden.
        mark.performClick();
        int from = engine.getCurrentPosition();
        // Twenty idle rounds let playback move forward and the mode's views settle.
        for (int i = 0; i < 20; i++) {
            Screens.idle();
        }
        assertTrue(mark.isChecked());
        assertTrue(player.findViewById(R.id.listen_iv).isShown());
        assertEquals(9, engine.getVideoInfo().getCurrentQuality());
        assertTrue(engine.getCurrentPosition() > from);

        // Audio-only mode locks the screen; unlocking it ends the mode, with no quality switch left pending.
        holdTheLockIcon(player);
        assertFalse(player.findViewById(R.id.listen_iv).isShown());
        assertFalse(mark.isChecked());
        View tip = player.findViewById(R.id.functip_quality_text);
        // The tip view may never be created, so either null or hidden passes.
        assertTrue(tip == null || !tip.isShown());
    }

    @Test
    public void introShowsTheShowsDescription() throws Exception {
        Activity player = Screens.player("youku://child/detail?showId=s1001");
        Screens.tap(Screens.find(player.getWindow().getDecorView(), "Intro"));
        Screens.waitFor(player.getWindow().getDecorView(), "Bo the bear and his forest friends");
    }

    /** A finger held for 1.5 s on the lock screen's icon, then lifted: the window's touches at the icon's place. */
    private static void holdTheLockIcon(Activity player) {
        // The icon is found through the parent of the "Hold to unlock" text, so this is the lock
        // screen's icon and not the control bar's icon_lock.
        View text = Screens.find(player.getWindow().getDecorView(), "Hold to unlock");
        assertNotNull("no lock screen", text);
        View v = ((View) text.getParent()).findViewById(R.id.lock_icon);
        // The touch point is the icon's centre in window coordinates; an icon at (100, 200) sized
        // 60 by 40 gives (130, 220).
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        // Both events share this down time, so they form a single gesture; the 1500 ms of looper
        // time between them is the hold itself.
        long down = SystemClock.uptimeMillis();
        player.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        player.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Runs whatever the lifted finger posted, so the checks that follow see the unlocked
        // state.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
