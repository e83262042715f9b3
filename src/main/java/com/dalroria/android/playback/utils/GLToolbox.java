package com.dalroria.android.playback.utils;

import android.opengl.GLES20;

import com.fenvevo.android.opengl.GlUtils;

/**
 * GLES 2.0 helpers for the sleep-mode animation. Each call needs a current GL context.
 */
public class GLToolbox {

    /** The linked program, or 0 where a shader does not compile or the link fails. */
    public static int createProgram(String vertexSource, String fragmentSource) {
        return GlUtils.createProgram(vertexSource, fragmentSource);
    }

    /** Logs every pending GL error with the operation it followed. */
    public static void checkGlError(String op) {
        GlUtils.checkGlError(op);
    }

    /** Linear filtering and edge clamping for the 2D texture currently bound. */
    public static void setupTexture() {
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        checkGlError("setupTexture");
    }
}
