/*
 * Callback that hands a FrameData image frame to its receiver.
 */
package com.fenvevo.android.model;

public interface GraphicsDataCallback {
    void frameDataCallback(FrameData frameData);
}
