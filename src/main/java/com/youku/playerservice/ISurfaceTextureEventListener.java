/*
 * Lets a caller hand in a TextureView.SurfaceTextureListener for surface texture events.
 */
package com.youku.playerservice;

import android.view.TextureView;

public interface  ISurfaceTextureEventListener {
    void setSurfaceTextureListener(TextureView.SurfaceTextureListener listener);
}
