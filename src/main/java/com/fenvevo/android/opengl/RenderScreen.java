package com.fenvevo.android.opengl;

import android.opengl.EGL14;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

import com.fenvevo.android.base.TextureFrame;

/**
 * Draws texture frames into a window surface (a view's or a video encoder's) through the given
 * GL context. Callers hold the context (lock / makeCurrent) around each call.
 */
public class RenderScreen {
    private final GlContext mGlContext;
    private final TextureFrameRenderer mRenderer = new TextureFrameRenderer();
    private EGLSurface mSurface = EGL14.EGL_NO_SURFACE;

    public RenderScreen(GlContext glContext) {
        mGlContext = glContext;
    }

    public void setSurface(Surface surface) {
        releaseSurface();
        if (surface != null && surface.isValid()) {
            mSurface = EGL14.eglCreateWindowSurface(mGlContext.display(), mGlContext.config(), surface,
                    new int[]{EGL14.EGL_NONE}, 0);
        }
    }

    public void setViewSize(int width, int height) {
        mRenderer.setScreenSize(width, height);
    }

    public void setSize(int width, int height) {
        setViewSize(width, height);
    }

    public void draw(TextureFrame frame) {
        render(-1, frame);
    }

    /** Draws the frame and shows it; a pts of 0 or more stamps it, in microseconds. */
    public void render(long ptsUs, TextureFrame frame) {
        if (mSurface == EGL14.EGL_NO_SURFACE || frame == null) {
            return;
        }
        EGL14.eglMakeCurrent(mGlContext.display(), mSurface, mSurface, mGlContext.context());
        mRenderer.draw(frame);
        if (ptsUs >= 0) {
            EGLExt.eglPresentationTimeANDROID(mGlContext.display(), mSurface, ptsUs * 1000);
        }
        EGL14.eglSwapBuffers(mGlContext.display(), mSurface);
        mGlContext.restoreCurrent();
    }

    private void releaseSurface() {
        if (mSurface != EGL14.EGL_NO_SURFACE) {
            mGlContext.restoreCurrent();
            EGL14.eglDestroySurface(mGlContext.display(), mSurface);
            mSurface = EGL14.EGL_NO_SURFACE;
        }
    }

    public void release() {
        releaseSurface();
        mRenderer.release();
    }
}
