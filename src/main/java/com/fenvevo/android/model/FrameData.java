/*
 * Plain holder for one image frame's pixels, size, stride and offsets.
 */
package com.fenvevo.android.model;

public class FrameData {
    public int imageWidth;
    public int imageHeight;
    public int stride;
    public byte[] pixels;
    public int dataSize;
    public int offsetX = 0;
    public int offsetY = 0;
}
