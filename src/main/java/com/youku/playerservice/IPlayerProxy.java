/*
 * Extends Player with three additions: binding to a PlayerContext, playback driven by an
 * OPVideoInfo, and a pause that carries an arbitrary data object.
 */
package com.youku.playerservice;

import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.videoinfo.OPVideoInfo;
import com.youku.player2.data.YoukuVideoInfo;

public interface IPlayerProxy extends Player {

    @Deprecated
    YoukuVideoInfo getYoukuVideoInfo();

    void bind(PlayerContext mPlayerInstance);

    void playVideo(OPVideoInfo opVideoInfo);

    OPVideoInfo getOPVideoInfo();

    void pauseWithData(Object data);
}
