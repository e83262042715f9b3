/*
 * Static entry points for mixing two PCM buffers and adjusting one buffer's volume, each passing
 * its arguments unchanged to a native routine in the audioprocess library.
 */
package com.youku.cloudvideo.jni;

public class AudioMixer {
    static {
        // Loading in the static initializer binds the native methods below before any call reaches
        // them, so a missing library fails class initialization.
        System.loadLibrary("audioprocess");
    }

    public static int mix(byte[] pa, byte[] pb, int channelCount, int dataLength) {
        return nativeAudioMix(pa, pb, channelCount, dataLength);
    }

    public static int adjust(byte[] pcmBuffer, int volume, int mode, float toneVolumeRatio) {
        return nativeAudioAdjust(pcmBuffer, volume, mode, toneVolumeRatio);
    }

    private static native int nativeAudioMix(byte[] pa, byte[] pb, int channelCount, int dataLength);

    private static native int nativeAudioAdjust(byte[] pcmBuffer, int volume, int mode, float toneVolumeRatio);

    private static native int nativeAudioMixAdjust(byte[] pcmb, byte[] pcma, int channelCount, int sizeInBytes, float toneVolumeRatio, float voiceVolumeRatio);
}
