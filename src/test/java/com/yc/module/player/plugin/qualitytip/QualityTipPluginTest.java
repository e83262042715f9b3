/*
 * Opens the player screen with real services bound and the servers up. It posts a quality-change
 * notification on the playing instance's event bus so the quality tip shows. Then it posts the
 * success notification from a separate thread and pumps the screen until the tip is hidden.
 * Teardown clears the property and the servers and ends the app process.
 */
package com.yc.module.player.plugin.qualitytip;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.dalroria.android.R;
import com.dalroria.android.start.AppProcess;
import com.dalroria.android.start.Screens;
import com.dalroria.android.start.Servers;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.youku.kubus.Event;
import com.youku.kubus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class QualityTipPluginTest {

    @Before
    public void serverAndServices() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true");
        Servers.start();
    }

    @After
    public void endTheApp() throws InterruptedException {
        System.clearProperty("robolectric.bindRealServices");
        Servers.clear();
        AppProcess.end();
    }

    /** The player reports the switch's success from its own thread; the tip still goes after 1.5 s. */
    @Test
    public void successTipFromAPlayerThreadHidesItself() throws Exception {
        Activity player = Screens.player("youku://child/detail?showId=s1001");
        // Taken from the instance that is playing now, which is the one the player screen just
        // opened.
        final EventBus bus = PlayerInstanceManager.getPlayingInstance().getPlayerContext().getEventBus();
        Event change = new Event("kubus://player/notification/on_change_quality");
        HashMap<String, Integer> data = new HashMap<>();
        data.put("quality_mode", 2);
        data.put("from_quality", 2);
        data.put("to_quality", 1);
        change.data = data;
        bus.post(change);
        Screens.idle();
        View tip = player.findViewById(R.id.functip_quality_text);
        // The tip must be showing before the success event, or the later hidden check would prove
        // nothing.
        assertTrue(tip.isShown());

        Thread playerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                bus.post(new Event("kubus://player/notification/on_quality_change_success"));
            }
        });
        playerThread.start();
        // join makes sure the post has returned before the looper is pumped, so the loop below
        // only has to cover the tip's own delay.
        playerThread.join();
        // Twenty Screens.idle calls must be enough to cover the 1.5 s delay before the tip hides.
        for (int i = 0; i < 20; i++) {
            Screens.idle();
        }
        assertFalse(tip.isShown());
    }
}
