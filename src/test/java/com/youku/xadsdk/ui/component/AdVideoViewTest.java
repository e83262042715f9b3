package com.youku.xadsdk.ui.component;

import static org.junit.Assert.assertFalse;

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
public class AdVideoViewTest {

    @Before
    public void setUp() {
        // As the app's Application does on start.
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setApplication(app);
        AppContext.setBaseContext(app);
    }

    @Test
    public void aReleasedVideoAdIgnoresPlayerCallsInsteadOfCrashing() {
        AdVideoView view = new AdVideoView(RuntimeEnvironment.getApplication(), true);
        view.setVideoSource("https://example.com/ad.mp4");
        view.release();

        // The ad screen may still pause, resume, stop or start its view after the release.
        view.pause();
        view.resume();
        view.stop();
        view.start();

        assertFalse(view.isPlaying());
    }
}
