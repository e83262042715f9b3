package com.fenvevo.android.base;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/** One encoded sample and its codec buffer info. */
public class MediaData {
    public ByteBuffer buffer;
    public MediaCodec.BufferInfo bufferInfo;
}
