/*
 * Static helpers that pass PCM byte arrays, a sample-format value and a length unchanged to native
 * mixing and level routines in the audioprocess library. They return the native result as is. The
 * class keeps no state, so these calls depend only on the library loading below.
 */
package com.youku.editmedia.jni;

import android.util.Log;

public class AudioMixer {

    static {
        try {
            System.loadLibrary("audioprocess");
        } catch (java.lang.Error e) {
            Log.e("AudioMixer", e.getMessage());
        }
    }

    /**
     * src and dst go to the native mixer as they are. Any change to either array is made by native
     * code.
     */
    public static int mixAudio(byte[] src, byte[] dst, int signedPcmBit, int len) {
        return nativeAudioMix(src, dst, signedPcmBit, len);
    }

    /**
     * Scales buff in place by level through native code.
     */
    public static int adjustAudio(byte[] buff, int signedPcmBit, int len, float level) {
        return nativeAudioAdjust(buff, signedPcmBit, len, level);
    }

    private static native int nativeAudioMix(byte[] src, byte[] dst, int signedPcmBit, int len);
    private static native int nativeAudioAdjust(byte[] buff, int signedPcmBit, int len, float level);
    private static native int nativeAudioMixAdjust(byte[] src, byte[] dst, int signedPcmBit, int len, float srcLevel, float dstLevel);
}
