/*
 * Calls setEnvType with two nulls, then checks that getEnvType for the test application returns
 * ON_LINE, the production backend.
 */
package com.youku.playerservice.axp.playinfo.request.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Which play-info backend a fresh install talks to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayEnvTypeTest {

    @Test
    public void freshInstallWithoutStoredChoiceUsesProduction() {
        PlayEnvType.setEnvType(null, null);
        // The context passed in is Robolectric's test application.
        assertEquals(PlayEnvType.ON_LINE, PlayEnvType.getEnvType(RuntimeEnvironment.getApplication()));
    }
}
