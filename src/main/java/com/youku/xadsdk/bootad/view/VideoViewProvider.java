/*
 * Builds the view a video player draws into and turns that view's surface lifecycle into two calls
 * on a SurfaceCallback: onSurfaceReady with a usable Surface, and onSurfaceDestroy when the
 * surface goes away. Type 0 yields a SurfaceView with a holder callback, type 1 yields a
 * TextureView with a texture listener, and any other type throws. The SurfaceView path passes on
 * the holder's own Surface, while the TextureView path wraps the SurfaceTexture in a Surface that
 * the listener owns and releases.
 */
package com.youku.xadsdk.bootad.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.xadsdk.DebugConfig;

public class VideoViewProvider {

    /**
     * 根据类型创建播放器视图：0 为 SurfaceView，1 为 TextureView。
     * @param type
     * @param context
     * @param callback
     */
    public View createPlayerView(int type, @NonNull Context context, @NonNull SurfaceCallback callback) {
        View playerView;
        switch (type) {
            case 0:
                SurfaceView surfaceView = new SurfaceView(context);
                surfaceView.getHolder().addCallback(new SurfaceHolderListener(callback));
                playerView = surfaceView;
                break;

            case 1:
                TextureView textureView = new TextureView(context);
                textureView.setSurfaceTextureListener(new TextureSurfaceListener(callback));
                playerView = textureView;
                break;

            default:
                // Unchecked exception, so callers must pass only 0 or 1.
                throw new RuntimeException("Invalid player view type " + type);
        }
        return playerView;
    }

    interface SurfaceCallback {
        void onSurfaceReady(Surface surface);
        void onSurfaceDestroy();
    }

    class SurfaceHolderListener implements SurfaceHolder.Callback {

        private SurfaceCallback callback;

        public SurfaceHolderListener(SurfaceCallback callback) {
            this.callback = callback;
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (DebugConfig.debugLog) {
                LogUtils.d("VideoViewProvider", "surfaceCreated: holder = " + holder);
            }
            if (callback != null) {
                // This Surface belongs to the SurfaceView's holder, so it is passed on unchanged
                // and never released here.
                callback.onSurfaceReady(holder.getSurface());
            }
        }

        /**
         * Size and format changes are ignored, so consumers hear only about creation and
         * destruction.
         */
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (DebugConfig.debugLog) {
                LogUtils.d("VideoViewProvider", "surfaceDestroyed: holder = " + holder);
            }
            if (callback != null) {
                callback.onSurfaceDestroy();
            }
        }
    }

    class TextureSurfaceListener implements TextureView.SurfaceTextureListener {

        private SurfaceCallback callback;

        /**
         * Created in onSurfaceTextureAvailable and released in onSurfaceTextureDestroyed; it stays
         * null when no callback was given.
         */
        private Surface mSurface;

        public TextureSurfaceListener(SurfaceCallback callback) {
            this.callback = callback;
        }


        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            if (DebugConfig.debugLog) {
                LogUtils.d("VideoViewProvider", "onSurfaceTextureAvailable: w = " + width + ", h = " + height);
            }
            if (callback != null) {
                // A new Surface wraps each available SurfaceTexture and is kept so that it can be
                // released when the texture is destroyed.
                mSurface = new Surface(surface);
                callback.onSurfaceReady(mSurface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            if (DebugConfig.debugLog) {
                LogUtils.d("VideoViewProvider", "onSurfaceTextureDestroyed: surface = " + surface);
            }
            // The consumer is told first so it can stop rendering before the Surface it holds is
            // released below.
            if (callback != null) {
                callback.onSurfaceDestroy();
            }
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
            // Returning true tells TextureView to release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    }
}
