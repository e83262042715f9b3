package com.youku.cloudvideo.listener;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * 模板音频编码监听器
 */
public interface OnAudioEncodeListener {

    /**
     * 音频编码
     * @param encodeDataByteBuffer 编码数据
     * @param bufferInfo 编码数据状态
     */
    void onAudioEncodeData(ByteBuffer encodeDataByteBuffer, MediaCodec.BufferInfo bufferInfo);

    /**
     * 音频编码完成
     */
    void onAudioEncodeFinish();

    /**
     * 音频输出MediaFormat发生变化
     * @param fileDescription 音频MediaFormat
     */
    void onAudioFormatChange(MediaFormat fileDescription);
}
