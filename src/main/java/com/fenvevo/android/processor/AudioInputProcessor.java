package com.fenvevo.android.processor;

import com.fenvevo.android.audio.AudioConfig;
import com.fenvevo.android.base.AudioData;

import java.io.IOException;

/**
 * <p>音频素材处理器</p>
 *
 */
public interface AudioInputProcessor extends InputProcessor {

    /**
     * 音频输入初始化
     *
     * @param config          输入音频格式
     */
    void prepare(AudioConfig config) throws IOException;

    /**
     * 根据pts获取音频采样数据
     * @param pts 当前时间戳
     * @return 音频采样数据
     */
    AudioData getAudioFrameByPts(long pts);
}
