/*
 * Checks how the two arguments of AdEnableConfig.init switch ad types off. Each test builds a
 * fresh config, calls init, then asks isEnabledForType about every value in TYPES or about a value
 * outside it. A second init on the same object is expected to replace the earlier result, not add
 * to it.
 */
package com.youku.xadsdk.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.youku.core.context.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdEnableConfigTest {

    /**
     * Values probed by every loop; in the restricted cases each must be enabled exactly when it
     * equals the single kept type.
     */
    private static final int[] TYPES = {7, 8, 10, 23, 27, 917, 932, 2008, 10000};

    @Before
    public void setUp() {
        // As the app's Application does on start.
        Application app = RuntimeEnvironment.getApplication();
        // Both the application and the base context are set before any AdEnableConfig is built.
        AppContext.setApplication(app);
        AppContext.setBaseContext(app);
    }

    @Test
    public void choiceCinemaKeepsOnlyType10() {
        AdEnableConfig config = new AdEnableConfig();
        config.init(1, true);
        for (int type : TYPES) {
            // The comparison requires enabled exactly when type is 10: type 10 gives true == true,
            // type 8 gives false == false, and both pass.
            assertTrue("type " + type, config.isEnabledForType(type) == (type == 10));
        }
    }

    @Test
    public void mediaType1KeepsOnlyType7AndAnotherInitTurnsAllBackOn() {
        AdEnableConfig config = new AdEnableConfig();
        config.init(1, false);
        for (int type : TYPES) {
            assertTrue("type " + type, config.isEnabledForType(type) == (type == 7));
        }
        config.init(0, false);
        for (int type : TYPES) {
            assertTrue("type " + type, config.isEnabledForType(type));
        }
    }

    @Test
    public void aTypeWithoutAFlagIsAlwaysEnabled() {
        AdEnableConfig config = new AdEnableConfig();
        config.init(1, true);
        // 12 is not in TYPES, yet it is expected to stay enabled even under init(1, true), while 7
        // from the same call is off.
        assertTrue(config.isEnabledForType(12));
        assertFalse(config.isEnabledForType(7));
    }
}
