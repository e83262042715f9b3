package com.youku.playerservice.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

/**
 * A TextureView that can move to another parent without losing its picture: the player caches
 * the SurfaceTexture, and the view takes it up again when it is attached anew.
 */
public class MoveableTextureView extends TextureView {
    private SurfaceTexture cacheSurfaceTexture;

    public MoveableTextureView(Context context) {
        super(context);
    }

    public void setCacheSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.cacheSurfaceTexture = surfaceTexture;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SurfaceTexture cached = cacheSurfaceTexture;
        if (cached != null && getSurfaceTexture() != cached) {
            setSurfaceTexture(cached);
        }
    }
}
