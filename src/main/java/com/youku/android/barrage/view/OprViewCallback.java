package com.youku.android.barrage.view;

import android.view.SurfaceHolder;

/**
 * Receives the surface holder events that OprSurfaceView forwards.
 */
public interface OprViewCallback {

    void surfaceCreated(SurfaceHolder holder);

    void surfaceChanged(SurfaceHolder holder, int format, int width, int height);

    void surfaceDestroyed(SurfaceHolder holder);
}
