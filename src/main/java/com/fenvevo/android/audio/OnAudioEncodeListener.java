/*
 * Encoder callbacks: each encoded buffer with its BufferInfo, the output format, and end of
 * stream.
 */
package com.fenvevo.android.audio;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

public interface OnAudioEncodeListener {
    void onAudioEncodeData(ByteBuffer buffer, MediaCodec.BufferInfo info);

    void onAudioEncodeFinish();

    void onAudioFormatChange(MediaFormat format);
}
