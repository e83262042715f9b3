/*
 * One decoded frame for the listener: codec buffer index, time in ms and an end-of-stream mark.
 */
package com.youku.android.fusionad;

public class FrameInfo {
    public boolean eos = false;
    public int bufferIndex = 0;
    public long presentationTimeMs = 0;
}
