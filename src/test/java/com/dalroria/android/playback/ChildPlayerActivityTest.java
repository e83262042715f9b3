package com.dalroria.android.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.dalroria.android.start.AppProcess;
import com.dalroria.android.R;
import com.dalroria.android.playback.download.core.DownloadService;
import com.dalroria.android.start.Servers;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.business.playlog.IChildPlayLog;
import com.yc.sdk.module.route.RouterUtils;
import com.youku.playerservice.axp.axpinterface.IPlayerService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Watching a show: its link opens the kids' player, which plays the first video from the local server to
 * its end on the host's clock, goes on to the next, and keeps what was watched in the play history.
 */
@RunWith(RobolectricTestRunner.class)
public class ChildPlayerActivityTest {

    @After
    public void noConsentForTheNextAppStart() throws InterruptedException {
        Servers.clear();
        AppProcess.end();
    }

    @Test
    public void showLinkPlaysTheFirstVideoToItsEndThenTheNextAndKeepsTheHistory() throws Exception {
        Servers.start();
        AppPreferences.getPrefs().putBoolean("isShowPrivacy", false);
        // Android hands a bound service's binder to onServiceConnected; Robolectric hands null unless told.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class),
                Robolectric.setupService(DownloadService.class).onBind(new Intent()));
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        RouterUtils.openRoute(page, "youku://child/detail?showId=s1001");
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(ChildPlayerActivity.class.getName(),
                page.getPackageManager().resolveActivity(open, 0).activityInfo.name);

        ActivityController<ChildPlayerActivity> player = Robolectric.buildActivity(ChildPlayerActivity.class, open).setup();
        // A first start: the player waits for the privacy consent before it builds the video player.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        assertTrue(until(() -> PlayerInstanceManager.getPlayingInstance() != null));
        IPlayerService service = (IPlayerService) PlayerInstanceManager.getPlayingInstance().playerHolder.get("playerService");
        assertTrue(service.isStarted());
        assertEquals("v100101", service.getPlayInfo().getPlayParams().getVid());
        assertEquals(312000, service.getPlayInfo().getDuration());

        // The first video's 312 s pass on the host's clock; at its end the player asks for the next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(313));
        assertTrue(until(() -> service.getPlayInfo() != null
                && "v100102".equals(service.getPlayInfo().getPlayParams().getVid()) && service.isStarted()));

        player.pause().stop().destroy();
        assertNotNull(ServiceManager.getService(IChildPlayLog.class).getLocalHistoryByvid("v100102"));
    }

    /** Moves the clock in steps of 100 ms, with real time for the server's answers, until the condition holds. */
    private static boolean until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
