/*
 * Declares the native video-decoder calls, including copying a decoded frame into a texture, each
 * keyed by a slot number. The constructor claims one of 32 slots from this class's own pool in the
 * same way as the audio wrappers. handleIndex is -1 when all slots are taken. The native methods
 * are public and take the index from the caller, with no check in Java.
 */
package com.youku.editmedia.jni;

import android.media.MediaCodec;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VideoDecodeJni {

    private static Map<Integer, Object> map = new ConcurrentHashMap<Integer, Object>();

    static {
        try {
            System.loadLibrary("codec");
        } catch (java.lang.Error e) {
            Log.e("VideoDecodeJni", e.getMessage());
        }

        for (int i = 0; i < 32; i++) {
            map.put(i, i);
        }
    }

    private int handleIndex = -1;

    public VideoDecodeJni() {
        handleIndex = CommonJni.acquireSlot(map, this);
    }

       public native void create(int index, String path);

       public native int seekTo(int index, long ts);

       public native void decode(int index, ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo);

       public native int start(int index);

       public native void stop(int index);

       public native long getDuration(int index);

       /**
        * textureIn and textureOut are texture ids, and textureType and usage are passed to native
        * code unchanged.
        */
       public native void frameToTexture(int index, int textureType, int textureIn, int textureOut, int usage);
}
