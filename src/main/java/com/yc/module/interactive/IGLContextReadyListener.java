/*
 * Callback through which an implementer receives a ready EGLContext.
 */
package com.yc.module.interactive;

import javax.microedition.khronos.egl.EGLContext;

public interface IGLContextReadyListener {

    void onEGLContextReady(EGLContext context);
}
