/*
 * Wraps one shader program built lazily from two source strings and draws a textured quad with it,
 * either to the current framebuffer or, after bindFramebuffer, into an output texture of the set
 * size. A draw runs the setters, then draw or drawFullScreen, then drawEnd; the texture-unit
 * counter and the current program carry over between these calls, and only drawEnd resets them.
 */
package com.fenvevo.android.render;

import android.opengl.GLES20;

import com.fenvevo.android.opengl.GlUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * A GLES 2.0 program with attributes "position" and "inputTextureCoordinate" (2 floats each),
 * drawn as a 4-vertex triangle strip, optionally into an output texture through a framebuffer.
 * Every call needs the GL context current.
 */
public class ShaderProgram {
    /**
     * Clip-space corners in triangle-strip order: bottom-left, bottom-right, top-left, top-right.
     */
    private static final float[] FULL_SCREEN = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Matches FULL_SCREEN vertex by vertex, so texture (0,0) lands on clip (-1,-1) and the image
     * fills the viewport.
     */
    private static final float[] FULL_TEXTURE = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final String mVertexSource;
    private final String mFragmentSource;
    /**
     * Caches each uniform name's location; a name the program lacks caches -1, and GL ignores
     * uniform calls at -1.
     */
    private final Map<String, Integer> mLocations = new HashMap<>();
    /**
     * Stays 0 while createProgram fails, so init retries the build on every use.
     */
    private int mProgram;
    private int mFramebuffer;
    private int mOutputTexture;
    private int mWidth;
    private int mHeight;
    /**
     * setTexture hands out units 0, 1, 2 and so on; drawEnd resets the counter to 0.
     */
    private int mNextUnit;

    public ShaderProgram(String vertexSource, String fragmentSource) {
        mVertexSource = vertexSource;
        mFragmentSource = fragmentSource;
    }

    /** Builds the program the first time. */
    public void init() {
        if (mProgram == 0) {
            mProgram = GlUtils.createProgram(mVertexSource, mFragmentSource);
        }
    }

    public void setOutputTexture(int textureId) {
        mOutputTexture = textureId;
    }

    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    /** Draws into the output texture from here on. */
    public void bindFramebuffer() {
        if (mFramebuffer == 0) {
            int[] fb = new int[1];
            GLES20.glGenFramebuffers(1, fb, 0);
            mFramebuffer = fb[0];
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffer);
        // Attaches the texture from setOutputTexture, so that call and setSize must come first,
        // and the texture needs storage of that size.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, mOutputTexture, 0);
        // The viewport matches the output size so a full-screen quad covers the texture; the
        // transparent clear keeps old content out before blended drawing.
        GLES20.glViewport(0, 0, mWidth, mHeight);
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GlUtils.checkGlError("bindFramebuffer");
    }

    public void unbindFramebuffer() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    private int uniform(String name) {
        Integer loc = mLocations.get(name);
        if (loc == null) {
            loc = GLES20.glGetUniformLocation(mProgram, name);
            mLocations.put(name, loc);
        }
        return loc;
    }

    private void use() {
        // The program must be current before any glUniform call, since those act on the current
        // program.
        init();
        GLES20.glUseProgram(mProgram);
    }

    /** Binds the 2D texture to the next texture unit and points the sampler at it. */
    public void setTexture(String name, int textureId) {
        use();
        // Two setTexture calls bind units 0 and 1 and point their samplers at 0 and 1; skipping
        // drawEnd would make the next frame start at 2.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + mNextUnit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(uniform(name), mNextUnit);
        mNextUnit++;
    }

    public void setInt(String name, int value) {
        use();
        GLES20.glUniform1i(uniform(name), value);
    }

    public void setVec2(String name, float x, float y) {
        use();
        GLES20.glUniform2f(uniform(name), x, y);
    }

    public void setMatrix4(String name, float[] matrix) {
        use();
        GLES20.glUniformMatrix4fv(uniform(name), 1, false, matrix, 0);
    }

    private static FloatBuffer buffer(float[] values) {
        // glVertexAttribPointer needs a direct, native-order buffer; 4 bytes per float, so 8
        // floats take 32 bytes, read from position 0.
        FloatBuffer fb = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fb.put(values).position(0);
        return fb;
    }

    /** Draws the quad at coordinates with the given texture coordinates (4 x 2 floats each). */
    public void draw(float[] textureCoordinates, float[] coordinates) {
        use();
        int position = GLES20.glGetAttribLocation(mProgram, "position");
        int texCoord = GLES20.glGetAttribLocation(mProgram, "inputTextureCoordinate");
        // Source-alpha blending composites the quad over the target's contents; drawEnd turns it
        // off again.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, buffer(coordinates));
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, buffer(textureCoordinates));
        GLES20.glEnableVertexAttribArray(texCoord);
        // Four strip vertices form two triangles, so each coordinate array must hold exactly 8
        // floats.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        GlUtils.checkGlError("draw");
    }

    public void drawFullScreen() {
        draw(FULL_TEXTURE, FULL_SCREEN);
    }

    /** Unbinds the textures set since the last draw. */
    public void drawEnd() {
        // Unbinds from the highest unit down, leaving unit 0 active for the next draw.
        for (int i = mNextUnit - 1; i >= 0; i--) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
        mNextUnit = 0;
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glUseProgram(0);
    }
}
