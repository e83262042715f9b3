/*
 * Tests the pause-ad close timestamp. saveCloseTime records a time, getCloseTime reads it back,
 * and isMuted is expected to be true while that time lies within one day. The tests also write the
 * stored value directly through KvDataProvider under the pause_data store and the
 * keyPauseCloseTime key, so those names must stay in step with what PauseSpUtils uses.
 */
package com.youku.xadsdk.playerad.pause;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.yc.foundation.util.AppInfo2;
import com.youku.core.context.AppContext;
import com.youku.middlewareservice.provider.kvdata.KvDataProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PauseSpUtilsTest {

    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Before
    public void setUp() {
        // As the app's Application does on start.
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setApplication(app);
        AppContext.setBaseContext(app);
        AppInfo2.setApplication(app);
    }

    @Test
    public void closingAPauseAdMutesPauseAdsForADay() {
        // Expects that no close time is stored when this test starts.
        assertFalse(PauseSpUtils.isMuted());

        PauseSpUtils.saveCloseTime();
        long closedAt = PauseSpUtils.getCloseTime();
        assertTrue(closedAt > 0);
        assertTrue(PauseSpUtils.isMuted());

        // A close stored more than a day ago no longer mutes.
        KvDataProvider.putLong("pause_data", "keyPauseCloseTime", System.currentTimeMillis() - DAY - 60000);
        // The stored time is now DAY + 60 s in the past, a minute beyond the window, so the check
        // is clear of the exact boundary.
        assertFalse(PauseSpUtils.isMuted());
    }

    @Test
    public void closingAgainInsideTheDayDoesNotExtendTheMute() {
        // Half a day ago, which is inside the one-day window.
        long earlier = System.currentTimeMillis() - DAY / 2;
        KvDataProvider.putLong("pause_data", "keyPauseCloseTime", earlier);

        PauseSpUtils.saveCloseTime();

        // The earlier stamp is kept, so a second save within the day does not overwrite it, and
        // the mute still ends one day after the first close.
        assertEquals(earlier, PauseSpUtils.getCloseTime());
        assertTrue(PauseSpUtils.isMuted());
    }
}
