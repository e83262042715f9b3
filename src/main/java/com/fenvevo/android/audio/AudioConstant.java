/*
 * Shared default values for audio capture and AAC encoding.
 */
package com.fenvevo.android.audio;

import android.media.AudioFormat;
import android.media.MediaFormat;
import android.media.MediaRecorder;

public interface AudioConstant {
    String VIDEO_MIME = MediaFormat.MIMETYPE_VIDEO_AVC;
    String AUDIO_MIME = MediaFormat.MIMETYPE_AUDIO_AAC;
    int DEFAULT_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    int DEFAULT_AUDIO_CHANNEL = AudioFormat.CHANNEL_IN_STEREO;
    int DEFAULT_AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;
    /**
     * Evaluates to 2 because it compares the default encoding, not the channel mask.
     */
    int DEFAULT_AUDIO_CHANNEL_COUNT = AudioFormat.ENCODING_PCM_16BIT == DEFAULT_AUDIO_ENCODING ? 2 : 1;
    int DEFAULT_AUDIO_FREQUENCY = 44100;
    int DEFAULT_AUDIO_BPS = 64 * 1024 * 2;
    float DEFAULT_AUDIO_PERCENT = 1.0f;
    /**
     * 2048 × 2 = 4096 bytes.
     */
    int DEFAULT_AAC_FRAME_SIZE = 2048 * DEFAULT_AUDIO_CHANNEL_COUNT;
    /**
     * 1e6 / (44100 / 1024) is about 23219.95, which becomes 23219 µs after truncation.
     */
    long DEFAULT_AUDIO_ENCODE_GAP = (long) (1000f * 1000f / (DEFAULT_AUDIO_FREQUENCY / 1024f));
}
