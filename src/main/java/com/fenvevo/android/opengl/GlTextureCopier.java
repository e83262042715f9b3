/*
 * Copies a source texture, either external OES or plain 2D, into a 2D RGBA texture by drawing the
 * quad through a pass-through shader into a framebuffer. Callers set the source id and size, then
 * call init() with a current GL context to build the program and the framebuffer and renderbuffer
 * names. After that they call copyTexture() per frame with the texture transform to apply, and
 * release() frees the output texture, framebuffer, renderbuffer and program. Each copy reallocates
 * the output texture and depth storage at the current size, so setSize applies on the next copy.
 */
package com.fenvevo.android.opengl;

import android.annotation.TargetApi;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;

@TargetApi(18)
public class GlTextureCopier {
    /**
     * -1 marks GL objects not yet created and locations not yet looked up.
     */
    private int program = -1;
    private int positionHandle = -1;
    private int texCoordHandle = -1;
    private int posMatrixHandle = -1;
    private int texMatrixHandle = -1;

    private FloatBuffer vertexBuffer;
    /**
     * Identity, so the quad fills the whole viewport.
     */
    private float[] posMatrix;

    private int framebuffer = -1; // frame buffer
    private int renderbuffer = -1; // render buffer
    private int textureId = -1; // frame's texture id
    private int width = -1; // canvas width
    private int height = -1; // canvas height
    /**
     * At -1, copyTexture creates the output texture on first use and keeps it; release deletes
     * whatever id is held here, including one passed to setOutputTextureId.
     */
    private int outputTextureId = -1; // copy texture id
    private boolean mInitialized;

    /**
     * Chooses both the sampler type in the fragment shader and the bind target in copyTexture; the
     * no-argument constructor leaves it true.
     */
    private boolean externalOes = true;

    public GlTextureCopier() {
        vertexBuffer = GlMatrixUtils.createQuadVertexBuffer();
        posMatrix = GlMatrixUtils.identityMatrix();
    }

    public GlTextureCopier(boolean externalOes) {
        vertexBuffer = GlMatrixUtils.createQuadVertexBuffer();
        posMatrix = GlMatrixUtils.identityMatrix();
        this.externalOes = externalOes;
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setOutputTextureId(int outputTextureId) {
        this.outputTextureId = outputTextureId;
    }

    /**
     * <p>Prepare FBO, GL program</p>
     * This step requires GL environment. Hence, you must prepare EGL environment before this.
     */
    public void init() {
        // This guard makes repeated calls no-ops until release clears the flag.
        if (mInitialized) {
            return;
        }
        if (program == -1) {
            initShader();
        }
        if (framebuffer == -1 || renderbuffer == -1) {
            // Only names are generated here; storage is attached in copyTexture.
            createFramebuffer();
        }
        mInitialized = true;
    }


    /**
     * <p>release output texture, FBO and shader program</p>
     */
    public void release() {
        GlUtils.deleteTexture(outputTextureId);
        // Resetting the ids to -1 lets init and copyTexture build everything again after release.
        outputTextureId = -1;
        deleteFramebuffer();
        deleteProgram();
        mInitialized = false;
    }

    // shader start
    private void initShader() {
        if (program != -1) {
            return;
        }

        GlUtils.checkGlError("GlTextureCopier initSH_S");
        /// shader construct
        String vertexShader = BSPassThroughVertexShader;
        String fragmentShader;
        if (externalOes) {
            // In GLSL ES the #extension directive must come before other statements, and fragment
            // shaders have no default float precision, hence the two prefixed lines.
            fragmentShader = "#extension GL_OES_EGL_image_external : require\n"
                    + "precision highp float;\n"
                    + BSPassThroughFragmentShaderOESHead;

        } else {
            fragmentShader = "precision highp float;\n"
                    + BSPassThroughFragmentShaderHead;
        }

        program = GlUtils.createProgram(vertexShader, fragmentShader);
        // shader param init
        positionHandle = GLES20.glGetAttribLocation(program, "position");
        texCoordHandle = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        posMatrixHandle = GLES20.glGetUniformLocation(program, "uPosMtx");
        texMatrixHandle = GLES20.glGetUniformLocation(program, "uTexMtx");
        GlUtils.checkGlError("GlTextureCopier initSH_E");
    }

    /**
     * <p>destroy shader program</p>
     */
    private void deleteProgram() {
        if (program == -1) {
            return;
        }
        GLES20.glDeleteProgram(program);
        program = -1;
    }

    // shader end
    private void createFramebuffer() {
        int[] ids = new int[]{0};
        int[] rids = new int[]{0};
        GLES20.glGenFramebuffers(1, ids, 0);
        GLES20.glGenRenderbuffers(1, rids, 0);
        framebuffer = ids[0];
        renderbuffer = rids[0];
    }

    /**
     * <p>destroy FBO</p>
     */
    private void deleteFramebuffer() {
        if (framebuffer != -1) {
            GLES20.glDeleteFramebuffers(1, new int[]{framebuffer}, 0);
            framebuffer = -1;
        }
        if (renderbuffer != -1) {
            GLES20.glDeleteRenderbuffers(1, new int[]{renderbuffer}, 0);
            renderbuffer = -1;
        }
    }

    /**
     * <p>copy texture data to FBO texture</p>
     *
     * @param textureMatrix texture matrix
     * @return frame buffer texture
     */
    public int copyTexture(float[] textureMatrix) {
        GlUtils.checkGlError("GlTextureCopier initFBO_S");
        // bind FBO
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, renderbuffer);
        // Depth storage is reallocated at the current width and height on each copy, so a size
        // change needs no re-init.
        GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, width, height);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, renderbuffer);
        // bind TEX2D
        int copyTextureId = outputTextureId;
        // -1 means no output texture was supplied or it was released; the new texture is stored
        // and reused on later calls.
        if (copyTextureId == -1) {
            copyTextureId = GlUtils.createTexture();
            outputTextureId = copyTextureId;
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, copyTextureId);
        // Null data allocates an empty RGBA texture of the current size for the draw to fill.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, copyTextureId, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);

        // The viewport matches the output size so the quad covers the whole texture.
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        GLES20.glUseProgram(program);
        ((Buffer) vertexBuffer).position(0);
        // The stride is 5 floats (20 bytes); with the buffer at position 0, GL takes x, y, z from
        // the start of each vertex.
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);

        ((Buffer) vertexBuffer).position(3);
        // Position 3 makes GL start at the u, v pair of the first vertex.
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoordHandle);

        if (posMatrixHandle >= 0) {
            GLES20.glUniformMatrix4fv(posMatrixHandle, 1, false, posMatrix, 0);
        }
        if (texMatrixHandle >= 0) {
            // The caller's matrix transforms (u, v, 0, 1), and the vertex shader keeps the xy of
            // the result.
            GLES20.glUniformMatrix4fv(texMatrixHandle, 1, false, textureMatrix, 0);
        }
        // sTexture is never set, so it keeps its default of 0, which matches texture unit 0 bound
        // here.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        if (externalOes) {
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        }

        // Four strip vertices draw two triangles covering the target.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Restores the default framebuffer so later drawing does not land in the copy.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);

        if (externalOes) {
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }

        GlUtils.checkGlError("GlTextureCopier initFBO_E");
        // Returns the output texture id, which stays the same on every call until release.
        return copyTextureId;
    }


    /**
     * Shared by both fragment variants; uPosMtx receives posMatrix and uTexMtx receives
     * copyTexture's argument.
     */
    private final static String BSPassThroughVertexShader = "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "\n"
            + "uniform   mat4 uPosMtx;\n"
            + "uniform   mat4 uTexMtx;\n"
            +"varying  highp vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "  gl_Position = uPosMtx * position;\n"
            + "  textureCoordinate   = (uTexMtx * inputTextureCoordinate).xy;\n"
            + "}";
    /**
     * Samples through samplerExternalOES, which needs the extension line that initShader prepends.
     */
    private final static String BSPassThroughFragmentShaderOESHead = "varying highp vec2 textureCoordinate;\n"
            + "uniform samplerExternalOES sTexture;\n"

            + "void main() {\n"
            + "    highp vec4 tc = texture2D(sTexture, textureCoordinate);\n"
            + "    gl_FragColor = vec4(tc.r, tc.g, tc.b, tc.a);\n"
            + "}";
    /**
     * <p>Frag shader. sampler type is GLES20.GL_TEXTURE_2D</p>
     */
    private final static String BSPassThroughFragmentShaderHead = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D sTexture;\n"
            + "void main() {\n"
            + "    highp vec4 tc = texture2D(sTexture, textureCoordinate);\n"
            + "    gl_FragColor = vec4(tc.r, tc.g, tc.b, tc.a);\n"
            + "}";
}
