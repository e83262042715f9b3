/*
 * Frame state for a playlist detail request: valid once any result is stored, failed only when
 * that stored result reports no success.
 */
package com.yc.module.player.frame;

import com.yc.module.player.data.Result;

public class PlayListDetailState extends PlayerFrameState {
    public String playListId;
    public Result<ChildPlayListDetailDTO> playListResult;


    public PlayListDetailState(String playListId) {
        this.playListId = playListId;
    }

    //是否请求失败
    public boolean hasFailed() {
        return playListResult != null && !playListResult.isSuccess;
    }

    @Override
    public boolean isValid() {
        return playListResult != null;
    }
}
