/*
 * Wraps a native audio decoder, keyed by a slot number taken from a class-wide pool of 32. The
 * constructor claims a slot through CommonJni.acquireSlot, and each public method passes that slot
 * to the matching native overload. stop frees the native side and hands the slot back to the pool.
 * Once stop has run, or if no slot was free, every call logs and returns -1, 0 or nothing.
 */
package com.youku.editmedia.jni;

import android.media.MediaCodec;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AudioDecodeJni {

    /**
     * Each entry maps a slot to an Integer while the slot is free and to the owning instance while
     * it is taken. acquireSlot tells the two states apart by that value type.
     */
    private static Map<Integer, Object> map = new ConcurrentHashMap<Integer, Object>();

    static {
        try {
            // A load failure is only logged, so a later native call throws UnsatisfiedLinkError
            // instead of failing here.
            System.loadLibrary("codec");
        } catch (java.lang.Error e) {
            Log.e("AudioDecodeJni", e.getMessage());
        }

        // Marks slots 0 to 31 as free, so at most 32 decoders can hold a slot at once. A 33rd
        // constructor gets -1.
        for (int i = 0; i < 32; i++) {
            map.put(i, i);
        }
    }

    private int handleIndex = -1;

    public AudioDecodeJni() {
        handleIndex = CommonJni.acquireSlot(map, this);
    }

    public void prepare(String path, int extractChannel, int sampleRate, int channels) {
        int index = handleIndex;
        if (index == -1) {
            Log.e("AudioDecodeJni", "index -1");
            return;
        }
        create(index, path, extractChannel,sampleRate,channels);
    }

    public int start() {
        int index = handleIndex;
        if (index == -1) {
            Log.e("AudioDecodeJni", "index -1");
            return -1;
        }
        return start(index);
    }

    public int seekToTime(long timestamp) {
        int index = handleIndex;
        if (index == -1) {
            Log.e("AudioDecodeJni", "index -1");
            return -1;
        }
        return seekTo(index, timestamp);
    }

    public void decodeFrame(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        int index = handleIndex;
        if (index == -1) {
            Log.e("AudioDecodeJni", "index -1");
            return;
        }
        decode(index, buffer, info);
    }

    public long getDuration() {
        int index = handleIndex;
        if (index == -1) {
            Log.e("AudioDecodeJni", "index -1");
            return 0;
        }
        return getDuration(index);
    }

    /**
     * Synchronized so that two threads cannot both pass the -1 check and release the same slot
     * twice.
     */
    public synchronized void stop() {
        if (handleIndex == -1) {
            Log.e("AudioDecodeJni", "index -1");
            return;
        }
        stop(handleIndex);
        // Putting the Integer back marks the slot free for the next acquireSlot.
        map.put(handleIndex, handleIndex);
        // Clearing the index makes a repeated stop log and return instead of stopping a slot that
        // another instance may now own.
        handleIndex = -1;
    }

    public native int start(int index);

    public native int seekTo(int index, long timestamp);

    public native void create(int index, String path, int extractChannel, int Samplerate, int channels);

    public native void decode(int index, ByteBuffer buffer, MediaCodec.BufferInfo info);

    public native long getDuration(int index);

    public native void stop(int index);
}
