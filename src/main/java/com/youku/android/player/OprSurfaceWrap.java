package com.youku.android.player;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.annotation.Keep;

/**
 * The surface the render engine decodes a video into, with the size of that video.
 */
@Keep
public class OprSurfaceWrap extends Surface {
    private int mWidth;
    private int mHeight;

    public OprSurfaceWrap(SurfaceTexture surfaceTexture) {
        super(surfaceTexture);
    }

    public void SetWidth(int width) {
        mWidth = width;
    }

    public void SetHeight(int height) {
        mHeight = height;
    }
}
