package com.fenvevo.android.opengl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.util.Log;

import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGL10;

/**
 * An EGL (GLES 2.0) context with a 1x1 offscreen surface, used by one thread at a time:
 * makeCurrent / lock take it and make it current, releaseCurrent / doneCurrent / unlock give it
 * back. Nested takes on one thread are counted.
 */
public class GlContext {
    private static final String TAG = "GlContext";
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    private final ReentrantLock mLock = new ReentrantLock();
    private final String mKey;
    private EGLDisplay mDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLConfig mConfig;
    private EGLContext mContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface mPbuffer = EGL14.EGL_NO_SURFACE;

    /** recordable: the config can also draw into a video encoder's input surface. */
    public GlContext(boolean recordable) {
        mKey = "gl@" + Integer.toHexString(System.identityHashCode(this));
        mDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        if (mDisplay == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(mDisplay, version, 0, version, 1)) {
            throw new IllegalStateException("unable to initialize EGL");
        }
        int[] attribs = recordable
                ? new int[]{EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE}
                : new int[]{EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] num = new int[1];
        if (!EGL14.eglChooseConfig(mDisplay, attribs, 0, configs, 0, 1, num, 0) || num[0] == 0) {
            throw new IllegalStateException("no EGL config");
        }
        mConfig = configs[0];
        mContext = EGL14.eglCreateContext(mDisplay, mConfig, EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        if (mContext == null || mContext == EGL14.EGL_NO_CONTEXT) {
            throw new IllegalStateException("unable to create EGL context");
        }
        mPbuffer = EGL14.eglCreatePbufferSurface(mDisplay, mConfig,
                new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
    }

    /** The EGL10 context current on this thread, as other GL users take it for sharing. */
    public static javax.microedition.khronos.egl.EGLContext getCurrentContext() {
        return ((EGL10) javax.microedition.khronos.egl.EGLContext.getEGL()).eglGetCurrentContext();
    }

    /** Names this context's textures apart from other contexts'. */
    public String getKey() {
        return mKey;
    }

    EGLDisplay display() {
        return mDisplay;
    }

    EGLConfig config() {
        return mConfig;
    }

    EGLContext context() {
        return mContext;
    }

    /** Makes the offscreen surface current again, after drawing into another surface. */
    void restoreCurrent() {
        if (!EGL14.eglMakeCurrent(mDisplay, mPbuffer, mPbuffer, mContext)) {
            Log.e(TAG, "eglMakeCurrent failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
    }

    public void makeCurrent() {
        mLock.lock();
        if (mLock.getHoldCount() == 1) {
            restoreCurrent();
        }
    }

    public void releaseCurrent() {
        if (!mLock.isHeldByCurrentThread()) {
            return;
        }
        if (mLock.getHoldCount() == 1) {
            EGL14.eglMakeCurrent(mDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        }
        mLock.unlock();
    }

    public void doneCurrent() {
        releaseCurrent();
    }

    public void lock() {
        makeCurrent();
    }

    public void unlock() {
        releaseCurrent();
    }

    /** Leaves this context if it is current on this thread. */
    public void detach() {
        if (mContext != EGL14.EGL_NO_CONTEXT && mContext.equals(EGL14.eglGetCurrentContext())) {
            EGL14.eglMakeCurrent(mDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        }
    }

    /** Frees the offscreen surface. */
    public void destroy() {
        if (mPbuffer != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(mDisplay, mPbuffer);
            mPbuffer = EGL14.EGL_NO_SURFACE;
        }
    }

    /** Frees the context and its display; the object is then unusable. */
    public void release() {
        if (mDisplay == EGL14.EGL_NO_DISPLAY) {
            return;
        }
        detach();
        destroy();
        EGL14.eglDestroyContext(mDisplay, mContext);
        EGL14.eglReleaseThread();
        EGL14.eglTerminate(mDisplay);
        mContext = EGL14.EGL_NO_CONTEXT;
        mDisplay = EGL14.EGL_NO_DISPLAY;
    }
}
