package com.yc.module.dub.recorder.camera;

/**
 * Camera error event interface.
 */

public interface CameraErrorState {
}
