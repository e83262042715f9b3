/*
 * Draws a textured quad with an overall alpha using OpenGL ES 2.0. init compiles the program,
 * looks up shader locations and allocates direct buffers. loadBuffers copies the coordinates into
 * those buffers, and draw binds them with texture unit 0 and renders four vertices as a triangle
 * strip. Calls must go init, then loadBuffers, then draw, on a thread with a current GL context.
 * vertexCoords is public, and changes to it take effect at the next loadBuffers.
 */
package com.dalroria.android.playback.widget;

import android.opengl.GLES20;

import com.dalroria.android.playback.utils.GLToolbox;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class TextureRenderer {

    /**
     * (s, t) pairs in the same vertex order as vertexCoords; the two top vertices sample t = 1.
     */
    private static final float[] TEXTURE_COORDS = {
            0.0f, 1.0f, // top left
            1.0f, 1.0f, // top right
            0.0f, 0.0f, // bottom left
            1.0f, 0.0f  // bottom right
    };

    /**
     * A 576 by 576 square in the same units the MVP matrix expects. The order top-left, top-right,
     * bottom-left, bottom-right is what the triangle strip needs.
     */
    public float[] vertexCoords = {
            0f, 0f,             // top left
            576f, 0f,           // top right
            0f, 576f,           // bottom left
            576f, 576f          // bottom right
    };

    private FloatBuffer textureCoordBuffer;
    private FloatBuffer vertexBuffer;
    private int texSamplerHandle;
    private int texCoordHandle;
    private int positionHandle;

    private int alphaHandle;
    /**
     * Static, so it is shared by all instances and the last init overwrites it, while the handles
     * are kept per instance.
     */
    private static int program;

    private int mvpMatrixHandle;

    public void init() {
        program = GLToolbox.createProgram(
                "uniform mat4 uMVPMatrix;" +
                "attribute vec4 a_position;\n" +
                "attribute vec2 a_texcoord;\n" +
                "varying vec2 v_texcoord;\n" +
                "void main() {\n" +
                "  gl_Position = uMVPMatrix * a_position;\n" +
                "  v_texcoord = a_texcoord;\n" +
                "}\n",
                "precision mediump float;\n" +
                "varying vec2 v_texcoord;\n" +
                "uniform float uAlpha;\n" +
                "uniform sampler2D tex_sampler;\n" +
                "void main() {\n" +
                "  gl_FragColor = texture2D(tex_sampler, v_texcoord);\n" +
                "  gl_FragColor *= uAlpha;\n" +
                "}\n");

        // Location lookups need the linked program; GL returns -1 for names that are not active.
        texSamplerHandle = GLES20.glGetUniformLocation(program, "tex_sampler");
        texCoordHandle = GLES20.glGetAttribLocation(program, "a_texcoord");
        alphaHandle = GLES20.glGetUniformLocation(program, "uAlpha");
        positionHandle = GLES20.glGetAttribLocation(program, "a_position");

        // Uses 4 bytes per float, in native byte order so GL reads the floats correctly from the
        // direct buffer.
        textureCoordBuffer = ByteBuffer.allocateDirect(TEXTURE_COORDS.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer = ByteBuffer.allocateDirect(vertexCoords.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    public void loadBuffers() {
        // Position is reset before the put so the contents are overwritten from the start, and
        // again after it so GL reads from index 0.
        textureCoordBuffer.position(0);
        textureCoordBuffer.put(TEXTURE_COORDS).position(0);

        vertexBuffer.position(0);
        vertexBuffer.put(vertexCoords).position(0);
    }

    public void draw(int texId, float[] mvpMatrix, float alpha) {
        GLES20.glUseProgram(program);
        GLToolbox.checkGlError("glUseProgram");

        // Assign texture coords.
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, textureCoordBuffer);
        GLES20.glEnableVertexAttribArray(texCoordHandle);

        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLToolbox.checkGlError("vertex attribute setup");

        // Connect texUnit 0 to tex_sampler
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLToolbox.checkGlError("glActiveTexture");
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
        GLToolbox.checkGlError("glBindTexture");
        // Points the sampler at unit 0, matching the glActiveTexture call above.
        GLES20.glUniform1i(texSamplerHandle, 0);

        // The shader multiplies all four channels by alpha; for example, 0.5 turns an opaque white
        // texel into (0.5, 0.5, 0.5, 0.5).
        GLES20.glUniform1f(alphaHandle, alpha);

        // Looked up on each draw, unlike the other handles, which are cached in init.
        mvpMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);

        // Draw!
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

}
