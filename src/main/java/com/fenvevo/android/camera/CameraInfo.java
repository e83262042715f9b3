/*
 * Public description of one camera. The constructor sets only cameraId and facing; the other
 * fields start at 0 or false.
 */
package com.fenvevo.android.camera;

public class CameraInfo {
    public int index;
    public int cameraId;
    public int count;
    public int facing;
    public int orientation;
    public boolean hasFlash;
    public int previewWidth;
    public int previewHeight;

    public CameraInfo(int cameraId, int facing) {
        this.cameraId = cameraId;
        this.facing = facing;
    }
}
