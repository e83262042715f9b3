/*
 * Builds a play answer with an empty ad text, applies it to the SDK's video info, and checks that
 * the midroll-ad check finds no midroll ad.
 */
package com.youku.player2.util;

import static org.junit.Assert.assertFalse;

import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.upsplayer.module.VideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The play answer's ad text, read for a midroll ad before the answer is cached. */
@RunWith(RobolectricTestRunner.class)
public class PlayerUtils2Test {

    @Test(timeout = 20000)
    public void emptyAdTextMeansNoMidrollAd() {
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setAd("");
        SdkVideoInfo sdkVideoInfo = new SdkVideoInfo(new PlayVideoInfo("XMTA1"));
        // The play answer is the only non-null argument handed to applyVideoInfoOnly.
        sdkVideoInfo.applyVideoInfoOnly(null, videoInfo, null);

        assertFalse(PlayerUtils2.hasMidrollAd(sdkVideoInfo));
    }
}
