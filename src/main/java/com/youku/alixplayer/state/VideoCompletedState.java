/*
 * Marks the video-completed state; it adds no entry action of its own.
 */
package com.youku.alixplayer.state;

import com.youku.alixplayer.IAlixPlayer;

public class VideoCompletedState extends BaseState {
    @Override
    public IAlixPlayer.State getState() {
        return IAlixPlayer.State.STATE_VIDEO_COMPLETED;
    }
}
