/*
 * Declares the native audio-encoder calls, each keyed by a slot number, and claims one of 32 slots
 * from this class's own pool at construction. The pool works the same way as the decoder's: an
 * Integer value means free and the instance means taken. handleIndex stays -1 when every slot is
 * held.
 */
package com.youku.editmedia.jni;

import android.media.MediaCodec;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AudioEncodeJni {

    private static Map<Integer, Object> map = new ConcurrentHashMap<Integer, Object>();

    static {
        try {
            System.loadLibrary("codec");
        } catch (java.lang.Error e) {
            Log.e("AudioEncodeJni", e.getMessage());
        }

        for (int i = 0; i < 32; i++) {
            map.put(i, i);
        }
    }

    private int handleIndex = -1;

    public AudioEncodeJni() {
        handleIndex = CommonJni.acquireSlot(map, this);
    }

    /**
     * The native methods take the slot index directly and have no -1 guard in Java.
     */
    public native void create(int index, int sampleRate, int channels, int bitRate, int profile);

    public native void encode(int index, ByteBuffer buffer, int size, long presentationTime, int endOfStream, ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo);

    public native int start(int index);

    public native void stop(int index);
}
