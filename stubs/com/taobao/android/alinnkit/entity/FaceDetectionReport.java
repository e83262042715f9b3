// Stand-in for the on-device inference kit's result for one detected face (outside code, not served by any registry).
package com.taobao.android.alinnkit.entity;

import android.graphics.Rect;

public class FaceDetectionReport {
    /** Face box in image pixels. */
    public Rect rect;
    /** Landmarks as x,y pairs in image pixels. */
    public float[] keyPoints;
    public float yaw;
    public float pitch;
    public float roll;
}
