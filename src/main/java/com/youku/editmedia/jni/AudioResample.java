/*
 * Resamples PCM audio through a native resampler, keyed by a slot from a 32-slot pool. The
 * constructor allocates two 8192-byte direct buffers and claims a slot. initResampler configures
 * the native side. Each resample call copies the input into one buffer and lets native code write
 * into the other, then copies that output out as a new array. close frees the native state and
 * returns the slot, after which resample hands its input back untouched.
 */
package com.youku.editmedia.jni;

import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AudioResample {
    private static Map<Integer, Object> map = new ConcurrentHashMap<>();

    static {
        try {
            System.loadLibrary("codec");
        } catch (java.lang.Error e) {
            Log.e("AudioResample", e.getMessage());
        }

        for (int i = 0; i < 32; i++) {
            map.put(i, i);
        }
    }

    private ByteBuffer inputBuffer;
    private ByteBuffer outputBuffer;

    private int handleIndex = -1;

    public AudioResample() {
        // Direct buffers give native code a stable memory address. Input longer than 8192 bytes
        // makes the put below throw BufferOverflowException.
        inputBuffer = ByteBuffer.allocateDirect(8192);
        outputBuffer = ByteBuffer.allocateDirect(8192);
        handleIndex = CommonJni.acquireSlot(map, this);
    }

    public void initResampler(int pcmFmtInfo, int inSampleRate, int outChannel, int outSampleRate) {
        int index = handleIndex;
        if (index == -1) {
            Log.e("AudioResample", "index -1");
            return;
        }
        nativeInit(index, pcmFmtInfo, inSampleRate, outChannel, outSampleRate);
    }

    public byte[] resample(byte[] input, int offset) {
        if (handleIndex == -1) {
            Log.e("AudioResample", "index -1");
            // Returns the caller's own array when no slot is held, so the audio passes through
            // unresampled.
            return input;
        }

        ((Buffer) outputBuffer).clear();
        ((Buffer) inputBuffer).clear();
        inputBuffer.put(input);
        // Returns the byte count written to outputBuffer; offset goes to native code unchanged.
        int bytes = nativeResample(handleIndex, inputBuffer, outputBuffer, offset);
        if(bytes <= 0) {
            // A zero or negative count yields an empty array, never null.
            return new byte[0];
        }

        byte[] result = new byte[bytes];
        // Reads from outputBuffer's position, which clear() set to 0 unless the native call moved
        // it.
        outputBuffer.get(result, 0, result.length);
        return result;
    }

    /**
     * Synchronized for the same reason as stopping a decoder: it prevents a double release of one
     * slot.
     */
    public synchronized void close() {
        if (handleIndex == -1) {
            Log.e("AudioResample", "index -1");
            return;
        }
        nativeClose(handleIndex);
        map.put(handleIndex, handleIndex);
        handleIndex = -1;
    }

    private native void nativeInit(int index, int pcmFmtInfo, int inSampleRate, int outChannel, int outSampleRate);

    private native int nativeResample(int index, ByteBuffer input, ByteBuffer output, int offset);

    private native void nativeClose(int index);
}
