/*
 * Creates its own EventBus, has a PlayerEventReporter on it report a VOD play, and reads back the
 * sticky event at the on_new_request path. assertSame requires the event's data to be the very
 * OPVideoInfo passed in, not an equal copy.
 */
package com.youku.player.plugins.playercore;

import static org.junit.Assert.assertSame;

import android.app.Application;

import com.youku.kubus.EventBus;
import com.youku.oneplayer.videoinfo.OPVideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerEventReporterTest {

    /** A play's new-request event carries the video info itself, as postNewRequest's does. */
    @Test
    public void playVideoPostsTheVideoInfo() {
        EventBus bus = new EventBus();
        OPVideoInfo info = new OPVideoInfo(OPVideoInfo.PlayType.VOD, OPVideoInfo.PlayScene.LONG_VIDEO, "v1");
        new PlayerEventReporter(bus).onPlayVideo(info);
        assertSame(info, bus.getStickyEvent("kubus://player/notification/on_new_request").data);
    }
}
