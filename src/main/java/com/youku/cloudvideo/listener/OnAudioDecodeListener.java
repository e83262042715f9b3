package com.youku.cloudvideo.listener;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * Receives decoded audio, the end of decoding and format changes; isSameThread tells the callback
 * whether it runs on the encoding thread.
 */
public interface OnAudioDecodeListener {

    /**
     * 音频解码数据
     * @param byteBuffer 音频解码数据
     * @param bufferInfo 音频解码数据状态
     * @param isSameThread 解码回调线程是否跟编码在同一个线程
     * @param loadFrame 是否加载1帧
     */
    void onAudioDecode(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo, boolean isSameThread, boolean loadFrame);

    /**
     * 音频解码结束
     */
    void onAudioDecodeFinish();

    /**
     * 音频轨道MediaFormat发生变化
     *
     * @param mediaFormat 音频轨道MediaFormat
     */
    void onAudioFormatChanged(MediaFormat mediaFormat);
}
