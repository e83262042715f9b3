package com.youku.player2.plugin.baseplayer;

import static org.junit.Assert.assertEquals;

import com.youku.player.goplay.Point;
import com.youku.player2.data.YoukuVideoInfo;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.data.SdkVideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The play history point, saved on the timeline without the video's cut parts.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerHistoryManagerTest {

    /** A point past the last cut part is saved with every cut part's length taken out. */
    @Test
    public void pointAfterTheLastCutPartLosesAllCutParts() {
        YoukuVideoInfo videoInfo = new YoukuVideoInfo(new SdkVideoInfo(new PlayVideoInfo("vid1")));
        videoInfo.getCutPoints().add(cutPart(10000, 5000));
        videoInfo.getCutPoints().add(cutPart(30000, 5000));
        PlayerHistoryManager manager = new PlayerHistoryManager(null, RuntimeEnvironment.getApplication());

        assertEquals(30000, manager.adjustPoint(false, 40000, videoInfo));
        assertEquals(15000, manager.adjustPoint(false, 20000, videoInfo));
    }

    private static Point cutPart(double start, int duration) {
        Point point = new Point();
        point.start = start;
        point.duration = duration;
        return point;
    }
}
