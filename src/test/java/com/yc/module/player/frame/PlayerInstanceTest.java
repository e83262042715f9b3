/*
 * Checks that a player instance whose screen mode is small asks for full screen when switched. The
 * instance is built with the pay-mode and supply checks switched off and attached to a context
 * over a bare activity. It is given a sticky small-mode event, then switched, and the sticky
 * request it posts is checked.
 */
package com.yc.module.player.frame;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.yc.module.player.ActivityPlayerContext;
import com.youku.kubus.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerInstanceTest {

    @Test
    public void switchToFullScreenFromSmallScreenRequestsFullScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerInstance instance = new PlayerInstance("video") {
            @Override
            protected boolean isPayModeReady() {
                return false;
            }

            @Override
            public boolean isSupplyNeeded() {
                return false;
            }
        };
        instance.playerHolder = new ActivityPlayerContext(activity, null, false);
        Event small = new Event("kubus://player/notification/on_screen_mode_changed");
        // Mode 0 marks the small screen here. The request expected below carries 1.
        small.data = 0;
        instance.playerHolder.getEventBus().postSticky(small);

        instance.switchToFullScreen();

        Event request = instance.playerHolder.getEventBus().getStickyEvent("kubus://player/request/screen_mode_change");
        // A missing request maps to -1, so a failure shows a value instead of a null-unboxing
        // error.
        assertEquals(1, request == null ? -1 : (int) request.data);
    }
}
