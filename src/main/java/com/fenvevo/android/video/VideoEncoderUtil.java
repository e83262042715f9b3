/*
 * Builds H.264 encoder setup for Surface input. It makes a MediaFormat from a VideoConfig, adds
 * bitrate-mode and complexity keys taken from the device's first AVC encoder on API 21 and above,
 * and returns a configured MediaCodec. createCodec applies those keys before configure, which
 * reads the format.
 */
package com.fenvevo.android.video;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Range;
import android.view.Surface;

import com.fenvevo.android.util.MediaUtils;

import java.io.IOException;

@TargetApi(18)
public class VideoEncoderUtil {

    /**
     * Rounds up to a multiple of 16: 1080 becomes 68 * 16 = 1088, while 720 stays 720.
     */
    public static int alignTo16(int x) {
        return (int) Math.ceil(x / 16.0) * 16;
    }

    /**
     * Returns the first encoder in list order that names mimeType, ignoring case, or null if none
     * does.
     */
    public static MediaCodecInfo findEncoder(String mimeType) {
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; ++i) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!codecInfo.isEncoder()) {
                continue;
            }
            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; ++j) {
                if (types[j].equalsIgnoreCase(mimeType)) {
                    return codecInfo;
                }
            }
        }
        return null;
    }

    public static MediaFormat createEncodeFormat(VideoConfig config) {
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", alignTo16(config.width), alignTo16(config.height));
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // config.bitRate is scaled by 1024, so 2048 gives 2097152 bits per second.
        format.setInteger(MediaFormat.KEY_BIT_RATE, config.bitRate * 1024);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, config.frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, config.iFrameInterval);
        return format;
    }

    public static MediaCodec createCodec(MediaFormat format, Surface surface, int flags) throws IOException {
        applyEncoderCapabilities(format);
        MediaCodec encoder = MediaUtils.createCodec(format, flags);
        encoder.configure(format, surface, null, flags);
        return encoder;
    }

    /**
     * EncoderCapabilities exists only from API 21, hence the early return. The bitrate mode
     * preference is CQ, then VBR, then CBR; if none is supported, the format keeps its default.
     * Complexity is set to the lowest value the encoder accepts.
     */
    public static void applyEncoderCapabilities(MediaFormat format) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        MediaCodecInfo info = findEncoder("video/avc");
        if (info == null) {
            return;
        }
        MediaCodecInfo.CodecCapabilities capabilities = info.getCapabilitiesForType("video/avc");
        if (capabilities == null) {
            return;
        }
        MediaCodecInfo.EncoderCapabilities encoderCapabilities = capabilities.getEncoderCapabilities();
        if (encoderCapabilities == null) {
            return;
        }
        if (encoderCapabilities.isBitrateModeSupported(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CQ)) {
            format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CQ);
        } else if (encoderCapabilities.isBitrateModeSupported(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR)) {
            format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);
        } else if (encoderCapabilities.isBitrateModeSupported(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR)) {
            format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
        }
        Range<Integer> complexityRange = encoderCapabilities.getComplexityRange();
        if (complexityRange != null) {
            format.setInteger(MediaFormat.KEY_COMPLEXITY, complexityRange.getLower());
        }
    }
}
