/*
 * Integer result codes that startPreview returns and that CameraException carries.
 */
package com.fenvevo.android.camera;

public interface CameraErrorState {
    int NO_ERROR = 0;
    int CAMERA_NOT_SUPPORT = 1;
    int NO_CAMERA = 2;
    int CAMERA_DISABLED = 3;
    int CAMERA_OPEN_FAILED = 4;
}
