/*
 * Static GLES 2.0 helpers that compile and link shader programs, create, fill and delete textures,
 * and log GL errors. Each helper works on the GL context current on the calling thread, and the
 * texture helpers leave their target unbound when they return. Failures come back as a 0 result or
 * a log line, never as an exception.
 */
package com.fenvevo.android.opengl;

import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

/** GLES 2.0 helpers. Each call needs a current GL context. */
public class GlUtils {
    private static final String TAG = "GlUtils";

    /** Logs every pending GL error, with where it was seen. */
    public static void checkGlError(String where) {
        int err;
        // glGetError returns one recorded flag per call, so the loop runs until GL_NO_ERROR to log
        // and clear all of them, including errors left by earlier calls.
        while ((err = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e(TAG, where + ": glError 0x" + Integer.toHexString(err));
        }
    }

    /**
     * Returns the compiled shader id, or 0 after logging and deleting a shader that fails to
     * compile; createProgram treats 0 as failure.
     */
    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "compile shader failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /** The linked program, or 0 where a shader does not compile or the link fails. */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vs = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fs = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // One of the two may be 0 here; glDeleteShader ignores 0, so the shader that did compile
        // is freed and the 0 costs nothing.
        if (vs == 0 || fs == 0) {
            GLES20.glDeleteShader(vs);
            GLES20.glDeleteShader(fs);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        // GL only marks attached shaders for deletion and frees them with the program, so deleting
        // them right after linking leaks nothing on either path.
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "link program failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    /** A 2D texture, or an external (OES) one for camera and video frames. */
    public static int createTexture(boolean external) {
        // External OES textures allow only CLAMP_TO_EDGE wrapping, and linear filtering needs no
        // mipmaps, so either kind is complete without further setup.
        int target = external ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        GLES20.glBindTexture(target, tex[0]);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(target, 0);
        checkGlError("createTexture");
        return tex[0];
    }

    public static int createTexture() {
        return createTexture(false);
    }

    /** A 2D RGBA texture with room for width x height pixels. */
    public static int createTexture(int width, int height) {
        int tex = createTexture(false);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex);
        // Null pixel data allocates width x height RGBA storage with undefined contents, usable as
        // a framebuffer target.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        checkGlError("createTexture(w,h)");
        return tex;
    }

    public static void deleteTexture(int textureId) {
        // Ids of 0 or below are skipped, so an id that was never created can be passed without
        // effect.
        if (textureId > 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
    }

    /** Copies the bitmap into the 2D texture; recycle frees the bitmap after. */
    public static void uploadBitmap(Bitmap bitmap, int textureId, boolean recycle) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // texImage2D takes the format and size from the bitmap; GL copies the pixels, so recycling
        // afterwards does not affect the texture.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        checkGlError("uploadBitmap");
        if (recycle) {
            bitmap.recycle();
        }
    }

    public static void loadTexture(Bitmap bitmap, int textureId, boolean recycle) {
        uploadBitmap(bitmap, textureId, recycle);
    }
}
