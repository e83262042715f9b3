/*
 * Speaks text aloud and stops it, lets AudioPlayerCallback listeners be added and removed, and
 * exposes an app key and a voice token as strings.
 */
package com.yc.sdk.business.inls;

public interface IPlayTTSService {

    /**
     * 播放tts文件
     *
     * @param text 文本
     */
    void playTTS(String text);

    /**
     * 停止播放
     */
    void stopTTS();

    void addAudioPlayerCallback(AudioPlayerCallback audioPlayerCallback);

    void removeAudioPlayerCallback(AudioPlayerCallback audioPlayerCallback);

    String getNlsAppKey();

    String getVoiceToken();


}
