/*
 * Static helpers that turn an AudioConfig into the recorder's minimum buffer size and an AAC-LC
 * encoder MediaFormat, create and configure a codec, and convert PCM byte counts to microseconds.
 */
package com.fenvevo.android.audio;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.fenvevo.android.util.MediaUtils;

import java.io.IOException;

@TargetApi(18)
public class AudioCodecUtils {

    public static MediaCodec createEncoder(MediaFormat format, int flag) throws IOException {
        MediaCodec codec = MediaUtils.createCodec(format, flag);
        // No surface or crypto is given, so the codec is configured for byte-buffer input with the
        // given flag.
        codec.configure(format, null, null, flag);
        return codec;
    }

    public static int getMinBufferSize(AudioConfig config) {
        return AudioRecord.getMinBufferSize(config.frequency, config.channel, config.encoding);
    }

    public static MediaFormat createMediaFormat(AudioConfig config) {
        // The count is mono unless the channel mask is stereo.
        int channelCount = 1;
        if (config.channel == AudioFormat.CHANNEL_IN_STEREO || config.channel == AudioFormat.CHANNEL_IN_STEREO) {
            channelCount = 2;
        }
        MediaFormat format = MediaFormat.createAudioFormat(config.mimeType, config.frequency, channelCount);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);//AAC-LC
        format.setInteger(MediaFormat.KEY_BIT_RATE, config.bitRate);
        format.setInteger(MediaFormat.KEY_SAMPLE_RATE, config.frequency);
        // Input buffers are sized at twice the recorder minimum, the same size AudioCapturer gives
        // its AudioRecord buffer.
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, AudioCodecUtils.getMinBufferSize(config) * 2);
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channelCount);
        return format;
    }

    public static long bytesToDurationUs(int bytes, int sampleRate, int channels, int encoding) {
        // Multiplying by 1000L first keeps the math in long, and each division truncates in turn.
        // Example: 4096 bytes at 44100 Hz, encoding 2, 2 channels gives 92879, then 46439, then
        // 23219 µs. The encoding constant is used directly as a divisor, so ENCODING_PCM_16BIT
        // contributes its value 2.
        return bytes * 1000L * 1000L / sampleRate / encoding / channels;
    }
}
