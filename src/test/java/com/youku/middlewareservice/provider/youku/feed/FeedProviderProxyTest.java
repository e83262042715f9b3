package com.youku.middlewareservice.provider.youku.feed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.youku.playerservice.constants.UpsVideoQuality;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedProviderProxyTest {

    /**
     * The AI partner's requests carry this as their "clarity": the proxy loads the feed provider by
     * name, and a small video's preload asks UPS for standard definition (was 0 with no provider).
     */
    @Test
    public void preloadClarityComesFromTheFeedProvider() {
        assertEquals(UpsVideoQuality.VIDEO_QUALITY_SD, FeedProviderProxy.getShortVideoPreloadUPSClarity());
    }
}
