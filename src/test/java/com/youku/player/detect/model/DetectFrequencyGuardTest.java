package com.youku.player.detect.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DetectFrequencyGuardTest {

    /** With the default threshold of three errors, the third error's call allows a detection. */
    @Test
    public void thirdErrorAllowsDetection() {
        assertFalse(DetectFrequencyGuard.isDetectAllowed());
        assertFalse(DetectFrequencyGuard.isDetectAllowed());
        assertTrue(DetectFrequencyGuard.isDetectAllowed());
    }
}
