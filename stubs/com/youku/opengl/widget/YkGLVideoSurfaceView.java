// Stand-in for the GL video renderer's view (a renderer, not rebuilt here).
package com.youku.opengl.widget;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.TextureView;

import com.youku.opengl.utils.Logger;

/**
 * A surface view the player can draw video into through GL. The GL renderer is not part of this
 * build: the view keeps its render type, video size and texture listener, and draws nothing.
 */
public class YkGLVideoSurfaceView extends GLSurfaceView {
    private int renderType;
    private int videoWidth;
    private int videoHeight;
    private TextureView.SurfaceTextureListener surfaceTextureListener;

    public YkGLVideoSurfaceView(Context context) {
        super(context);
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
        Logger.log("setRenderType " + renderType);
    }

    public void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
    }

    /** Told of the texture the video is drawn into, once the renderer makes one. */
    public void setSurfaceTextureListener(TextureView.SurfaceTextureListener listener) {
        this.surfaceTextureListener = listener;
    }
}
