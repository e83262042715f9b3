package com.youku.cloudvideo.listener;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * 模板视频编码监听器
 */
public interface OnVideoEncodeListener {

    /**
     * 视频编码
     * @param encodeDataByteBuffer 编码数据
     * @param bufferInfo 编码数据状态
     */
    void onVideoEncodeData(ByteBuffer encodeDataByteBuffer, MediaCodec.BufferInfo bufferInfo);

    /**
     * 视频编码完成
     */
    void onVideoEncodeFinish();

    /**
     * 视频输出MediaFormat发生变化
     * @param fileDescription 视频MediaFormat
     */
    void onVideoFormatChange(MediaFormat fileDescription);
}
