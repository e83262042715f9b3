/*
 * Audio-mode event names, each made of the audio prefix plus a request path.
 */
package com.youku.oneplayer.api.constants;

public interface AudioEvent extends IEvent {
    /**
     * 音频接口前缀
     */
    String AUDIO_MODE = "kubus://audio/";

    String REQUEST_AUDIO_MODE_SHOW = AUDIO_MODE + "request/" + "show";


    String IS_PLAYING_AUDIO = AUDIO_MODE + "request/" + "is_playing_audio";

    String IS_PLAYER_AUDIO_ENABLE = AUDIO_MODE + "request/" + "is_player_audio_enable";
    //修改模式
    String REQUEST_AUDIO_MODE_CHANGE = AUDIO_MODE + "request/" + "change";
    //返回锁屏切换结果

    String ON_AUDIO_MODE_ENABLE = AUDIO_MODE  + "request/" + "response_lock_play_change";

}
