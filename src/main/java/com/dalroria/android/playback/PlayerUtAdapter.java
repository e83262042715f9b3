/*
 * Forwards player tracking callbacks to PlayerTrackerHelper and switches debug logging for two
 * logging utilities together.
 */
package com.dalroria.android.playback;

import com.youku.player.util.PlayerLog;
import com.youku.upsplayer.util.LogUtil2;
import com.yc.module.player.interfaces.IPlayerUt;
import com.yc.sdk.business.player.IPlayerLog;
import com.youku.oneplayer.PlayerContext;
import com.dalroria.android.playback.plugin.playertracker.PlayerTrackerHelper;

import java.util.HashMap;

/**
 * 播放器数据回调
 */
public class PlayerUtAdapter implements IPlayerUt, IPlayerLog {

    @Override
    public void updateVVSourceWithArgs(PlayerContext playerContext, HashMap map) {
        // The map of extra arguments is passed through unchanged along with the context.
        PlayerTrackerHelper.updateVVSourceArgs(playerContext,map);

    }

    @Override
    public void updateVVSource(PlayerContext playerContext) {
        PlayerTrackerHelper.updateVVSource(playerContext);
    }

    @Override
    public void setDebugMode(boolean isDebugger) {
        // PlayerLog and LogUtil2 receive the same flag, so both stay in the same debug state.
        PlayerLog.setDebugMode(isDebugger);
        LogUtil2.setDebugMode(isDebugger);
    }

}
