package com.dalroria.android.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dalroria.android.R;
import com.dalroria.android.playback.download.core.DownloadService;
import com.dalroria.android.start.AppProcess;
import com.dalroria.android.start.Screens;
import com.dalroria.android.start.Servers;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.module.route.RouterUtils;
import com.youku.playerservice.axp.axpinterface.IPlayerService;
import com.youku.usercenter.passport.activity.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The kids' player's episode controls, through its own views: the more panel's single loop plays the episode
 * again at its end, back from the full screen shows the episode list, whose row plays that episode, and a paid
 * show's video shows the pay tip, whose sign-in opens the sign-in page.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerEpisodeControlsTest {

    @After
    public void noConsentForTheNextAppStart() throws InterruptedException {
        Servers.clear();
        AppProcess.end();
    }

    @Test
    public void singleLoopPlaysTheEpisodeAgainAtItsEnd() throws Exception {
        ChildPlayerActivity player = open("s1001");
        assertTrue(until(() -> playing("v100101")));
        assertTrue(until(() -> player.findViewById(R.id.icon_more).isActivated()));
        player.findViewById(R.id.icon_more).performClick();
        assertTrue(until(() -> player.findViewById(R.id.ll_player_setting_list) != null));
        tap(Screens.find(player.findViewById(R.id.ll_player_setting_list), "单集循环"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(313));
        assertTrue(until(() -> playing("v100101") && service().getPlayInfo().getProgress() < 60000));
    }

    @Test
    public void backShowsTheEpisodeListWhoseRowPlaysItsEpisode() throws Exception {
        ChildPlayerActivity player = open("s1001");
        assertTrue(until(() -> playing("v100101")));
        player.onBackPressed();
        assertFalse(player.isFinishing());
        assertTrue(until(() -> Screens.find(player.findViewById(R.id.bottom_view_container), "Bo Finds Honey") != null));
        tap(Screens.find(player.findViewById(R.id.bottom_view_container), "Bo Finds Honey"));
        assertTrue(until(() -> playing("v100102")));
    }

    @Test
    public void paidShowShowsThePayTipWhoseSignInOpensTheSignInPage() throws Exception {
        ChildPlayerActivity player = open("s1008");
        assertTrue(until(() -> player.findViewById(R.id.child_pay_login) != null
                && player.findViewById(R.id.child_pay_login).isShown()));
        assertTrue(Screens.find(player.getWindow().getDecorView(), "Join") != null);
        player.findViewById(R.id.child_pay_login).performClick();
        Intent signIn = Screens.next(player);
        assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());
    }

    /** The show's link opens the player, which starts once the privacy consent is given. */
    private static ChildPlayerActivity open(String showId) throws Exception {
        Servers.start();
        AppPreferences.getPrefs().putBoolean("isShowPrivacy", false);
        // Android hands a bound service's binder to onServiceConnected; Robolectric hands null unless told.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class),
                Robolectric.setupService(DownloadService.class).onBind(new Intent()));
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        RouterUtils.openRoute(page, "youku://child/detail?showId=" + showId);
        ChildPlayerActivity player = Robolectric.buildActivity(ChildPlayerActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        return player;
    }

    private static IPlayerService service() {
        return (IPlayerService) PlayerInstanceManager.getPlayingInstance().playerHolder.get("playerService");
    }

    /** Whether the player plays this video (between two plays it has no playing instance). */
    private static boolean playing(String vid) {
        return PlayerInstanceManager.getPlayingInstance() != null && service().isStarted()
                && vid.equals(service().getPlayInfo().getPlayParams().getVid());
    }

    private static void tap(View view) {
        assertNotNull(view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Moves the clock in steps of 100 ms, with real time for the server's answers, until the condition holds. */
    private static boolean until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
