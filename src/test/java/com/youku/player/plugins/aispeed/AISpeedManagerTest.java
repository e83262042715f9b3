/*
 * Loads per-language speed segments into the AISpeedManager singleton and reads speeds for two
 * languages at different times. reset in finally runs even on a failed assertion, so the loaded
 * data does not carry into other tests.
 */
package com.youku.player.plugins.aispeed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AISpeedManagerTest {

    /** After a language switch mid-play, the speed comes from the new language's segments. */
    @Test
    public void languageSwitchGivesTheNewLanguagesSpeed() {
        AISpeedManager manager = AISpeedManager.getInstance();
        manager.loadSpeedInfo("{\"guoyu\":\"0#1.0;60#1.5\",\"yue\":\"0#1.25\"}");
        try {
            // At 10 the guoyu segment starting at 0 applies, because 60 is not yet reached, giving
            // 1.0. At 20 yue has only its 0 segment, giving 1.25.
            assertEquals(1.0d, manager.getSpeed(10, "guoyu"), 0.0001d);
            assertEquals(1.25d, manager.getSpeed(20, "yue"), 0.0001d);
        } finally {
            manager.reset();
        }
    }
}
