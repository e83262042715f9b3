/*
 * Wraps a native resampler addressed by an integer handle taken from a shared pool of 32 slots.
 * The constructor claims a free slot through CommonJni.allocateSlot, init sets source and
 * destination rate and channel count, resample moves bytes through two per-instance direct
 * buffers, and close frees the native state and returns the slot to the pool.
 */
package com.youku.cloudvideo.jni;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AudioResample {
    /**
     * Slot table: a key whose value is an Integer is free, and any other value is the instance
     * that holds that slot.
     */
    private static Map<Integer, Object> map = new ConcurrentHashMap<Integer, Object>();

    static {
        // Keys 0 to 31 start free, each mapped to itself, so at most 32 instances hold slots at
        // once; with none free the constructor gets -1.
        for (int i = 0; i < 32; i++) {
            map.put(i, i);
        }
    }

    private int handle;

    /**
     * Allocated once per instance and cleared at the start of every resample call, so each call
     * starts writing and reading at position 0.
     */
    private ByteBuffer inputBuffer = ByteBuffer.allocateDirect(8192);
    private ByteBuffer outputBuffer = ByteBuffer.allocateDirect(8192);

    public AudioResample() {
        this.handle = CommonJni.allocateSlot(map, this);
    }

    public void init(int srcSampleRate, int srcChannelCount, int dstSampleRate, int dstChannelCount) {
        nativeInit(handle, srcSampleRate, srcChannelCount, dstSampleRate, dstChannelCount);
    }

    public byte[] resample(byte[] buffer, int size) {
        outputBuffer.clear();
        inputBuffer.clear();
        // Copies only the first size bytes of the array. A size over the 8192-byte direct
        // buffer throws BufferOverflowException.
        inputBuffer.put(buffer, 0, size);
        final int ret = nativeResample(handle, inputBuffer, outputBuffer, size);
        byte[] output = null;
        // A zero or negative native result gives an empty array rather than null; a positive one
        // is the number of bytes copied from the start of outputBuffer.
        if (ret <= 0) {
            output = new byte[0];
        } else {
            output = new byte[ret];
            outputBuffer.get(output, 0, ret);
        }
        return output;
    }

    public void close() {
        nativeClose(handle);
        // hand the slot back to the pool
        map.put(handle, handle);
    }

    private native void nativeInit(int handle, int srcSampleRate, int srcChannelCount, int dstSampleRate, int dstChannelCount);

    private native int nativeResample(int handle, ByteBuffer inpBuffer, ByteBuffer outBuffer, int size);

    private native void nativeClose(int handle);
}
