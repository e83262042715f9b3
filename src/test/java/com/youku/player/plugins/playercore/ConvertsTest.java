/*
 * Builds a LIVE PlayInfo around a PlayInfoResponse typed LIVE. It then passes this, with an
 * OPVideoInfo holding a null id, to Converts.fillVideoInfo. The call must return normally and copy
 * live123, the id given to PlayInfoParams.create, into the video info's play id.
 */
package com.youku.player.plugins.playercore;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.youku.oneplayer.videoinfo.OPVideoInfo;
import com.youku.playerservice.axp.axpinterface.PlayDefinition;
import com.youku.playerservice.axp.params.PlayInfoParams;
import com.youku.playerservice.axp.params.PlayParams;
import com.youku.playerservice.playinfo.PlayInfo;
import com.youku.playerservice.playinfo.PlayInfoResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConvertsTest {

    /** A live answer that carries no live info still fills the video info instead of throwing. */
    @Test
    public void liveAnswerWithoutLiveInfoStillFillsPlayId() {
        PlayParams params = new PlayParams(PlayDefinition.PlayType.LIVE, PlayDefinition.PlayScene.UNKNOWN,
                PlayInfoParams.create("live123", "ccode"));
        // The second constructor argument is null, and only the type is set afterwards; nothing
        // else is filled in on the response.
        PlayInfoResponse response = new PlayInfoResponse(params, null);
        response.setPlayInfoType(PlayDefinition.PlayInfoType.LIVE);
        PlayInfo playInfo = new PlayInfo(params, null);
        playInfo.setPlayInfo(response);
        OPVideoInfo videoInfo = new OPVideoInfo(OPVideoInfo.PlayType.LIVE, OPVideoInfo.PlayScene.UNKOWN, null);

        Converts.fillVideoInfo(playInfo, videoInfo);

        assertEquals("live123", videoInfo.getPlayId());
    }
}
