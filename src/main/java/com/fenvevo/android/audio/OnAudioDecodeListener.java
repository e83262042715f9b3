/*
 * Decoder callbacks: each PCM output buffer with its BufferInfo and flags, format changes, and the
 * end of decoding.
 */
package com.fenvevo.android.audio;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

public interface OnAudioDecodeListener {
    void onAudioDecode(ByteBuffer buffer, MediaCodec.BufferInfo info, boolean hasContent, boolean waitForSync);

    void onAudioFormatChanged(MediaFormat mediaFormat);

    void onAudioDecodeFinish();
}
