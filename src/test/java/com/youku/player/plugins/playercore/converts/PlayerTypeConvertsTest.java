/*
 * Converts a TrackInfo with width 1280, height 720 and bitrate 2000 through
 * PlayerTypeConverts.convertTrack and checks the QualityTrack's width and height. The three values
 * all differ, so a width taken from the bitrate, or sides swapped, shows as a mismatch.
 */
package com.youku.player.plugins.playercore.converts;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.youku.oneplayer.videoinfo.QualityTrack;
import com.youku.playerservice.axp.item.Quality;
import com.youku.playerservice.axp.item.TrackInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerTypeConvertsTest {

    /** A 1280x720 track keeps its own width and height, not the bitrate or a swapped side. */
    @Test
    public void trackKeepsItsWidthAndHeight() {
        TrackInfo trackInfo = new TrackInfo(Quality.SD, "default", "mp4hd2");
        trackInfo.setWidth(1280);
        trackInfo.setHeight(720);
        trackInfo.setBitrate(2000);

        QualityTrack track = PlayerTypeConverts.convertTrack(trackInfo);

        assertEquals(1280, track.getWidth());
        assertEquals(720, track.getHeight());
    }
}
