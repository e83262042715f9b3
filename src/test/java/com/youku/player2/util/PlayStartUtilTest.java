package com.youku.player2.util;

import static org.junit.Assert.assertSame;

import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.upsplayer.module.PreVideoInfo;
import com.youku.upsplayer.module.PreVideoSegs;
import com.youku.upsplayer.module.PreVideoStream;
import com.youku.upsplayer.module.VideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The video played before the main one, picked from its streams by type. */
@RunWith(RobolectricTestRunner.class)
public class PlayStartUtilTest {

    @Test(timeout = 20000)
    public void firstStreamIsTakenWhenNoStreamHasTheWantedType() {
        PreVideoSegs first = new PreVideoSegs();
        first.cdn_url = "https://o.example/pre/hd.mp4";
        PreVideoStream hd = new PreVideoStream();
        hd.stream_type = "mp4hd";
        hd.segs = new PreVideoSegs[]{first};
        PreVideoInfo pre = new PreVideoInfo();
        pre.stream = new PreVideoStream[]{hd};
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setPreVideoStream(pre);
        SdkVideoInfo sdkVideoInfo = new SdkVideoInfo(new PlayVideoInfo("XMTA1"));
        sdkVideoInfo.applyVideoInfoOnly(null, videoInfo, null);

        // mp4hd is code 1; code 2 is wanted, so the only stream, at index 0, is the fallback
        assertSame(first, PlayStartUtil.getSegsForType(sdkVideoInfo, 2));
    }
}
