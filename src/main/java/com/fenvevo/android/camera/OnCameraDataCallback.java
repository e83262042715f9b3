/*
 * Extends GraphicsDataCallback with the camera start result and with frames delivered as
 * TextureFrame objects.
 */
package com.fenvevo.android.camera;

import com.fenvevo.android.base.TextureFrame;
import com.fenvevo.android.model.GraphicsDataCallback;

public interface OnCameraDataCallback extends GraphicsDataCallback {

    void onCameraStartResult(boolean result);

    void onFrameTexture(TextureFrame textureFrame);

}
