/*
 * One camera frame passed to action detection: pixel bytes, width, height, rotation and a mirrored
 * flag.
 */
package com.yc.module.interactive.frame_action;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * frame data format
 */
public class FrameData {
    private static transient IpChange $ipChange;
    private static int sPoolSize = 0;
    public static final Object sPoolSync = new Object();
    public byte[] pixelData;
    public int mirrored;
    public int imageHeight;
    public int imageWidth;
    public int rotation;
}
