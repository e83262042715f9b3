/*
 * Callback receiving encoded video buffers with their MediaCodec buffer info, output format
 * changes and end of encoding.
 */
package com.fenvevo.android.video;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

public interface OnVideoEncodeListener {
    void onVideoEncodeData(ByteBuffer buffer, MediaCodec.BufferInfo info);

    void onVideoFormatChange(MediaFormat format);

    void onVideoEncodeFinish();
}
