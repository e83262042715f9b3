package com.youku.pbplayer.player.api.constants;

public interface AudioEvent extends IEvent {

    String AUDIO_MODE = SCHEME + "://audio/";

    /*********************************request********************************************************/

    String REQUEST_AUDIO_MODE_SHOW = AUDIO_MODE + REQUEST + "/show";
    /**
     * 是否在播放当前声音
     */
    String IS_PLAYING_AUDIO = AUDIO_MODE + REQUEST + "/is_playing_audio";

    /**
     * 是否启用全局音频管理功能
     */
    String IS_PLAYER_AUDIO_ENABLE = AUDIO_MODE + REQUEST + "/is_player_audio_enable";

    /**
     * 请求改变锁屏播放状态
     */
    String REQUEST_AUDIO_MODE_CHANGE = AUDIO_MODE + REQUEST + "/change";

    /**
     * Also under the request segment, with the path name response_lock_play_change rather than the
     * response segment.
     */
    String ON_AUDIO_MODE_ENABLE = AUDIO_MODE + REQUEST + "/response_lock_play_change";

}
