/*
 * Wraps a SurfaceTexture backed by an external OES texture, copies its frames into an offscreen
 * framebuffer texture, and draws any 2D texture as a full-viewport quad. initialize must run
 * first, on a thread with a current GL context: it creates the external texture, the
 * SurfaceTexture, the framebuffer and both shader programs, and every later draw reads the
 * buffers, locations and frameBufferInfo it sets. Per frame, updateTexImage latches the newest
 * image into textureId, renderToFramebuffer draws it with the OES program into the framebuffer,
 * and drawFrame draws a given 2D texture, such as getFboTextureId(), into whichever framebuffer is
 * bound. Every method first forwards the call to an installed IpChange dispatcher when
 * AndroidInstantRuntime.support accepts its id string, and then skips its own body.
 */
package com.yc.module.interactive.game.loop;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.interactive.game.util.OpenGLFullUtils;

import java.nio.FloatBuffer;

/**
 * 负责管理外部纹理并将其渲染到目标纹理的渲染器
 *
 */
public class TextureRenderer implements SurfaceTexture.OnFrameAvailableListener {
    /**
     * Read at the top of every method; when AndroidInstantRuntime.support accepts it for that
     * method's id, ipc$dispatch receives this and the arguments in place of the method body.
     */
    private static transient IpChange $ipChange;

    /**
     * External texture handed to createSurfaceTexture and sampled as GL_TEXTURE_EXTERNAL_OES by
     * drawOesTexture; 0 until initialize runs.
     */
    private int textureId = 0;

    // Texture rendering
    private SurfaceTexture mSurfaceTexture;
    /**
     * Offscreen target of renderToFramebuffer; null before initialize, which is why
     * getFboTextureId and getFboId fall back to 0 and -1.
     */
    private OpenGLFullUtils.FrameBufferInfo frameBufferInfo;

    // OpenGL Programs and Locations
    private int programOes, program2D;
    /**
     * Looked up once in initProgramOes and initProgram2D; GL reports -1 for a name the linked
     * program does not use.
     */
    private int positionLocationOes, texCoordLocationOes, textureLocationOes;
    private int positionLocation2D, texCoordLocation2D, textureLocation2D;

    // Buffers
    private FloatBuffer oesVertexBuffer, oesTexCoordBuffer;
    /**
     * Each buffer holds four x,y pairs, matching the size 2 and count 4 used in the draw calls.
     */
    private FloatBuffer vertexBuffer, texCoordBuffer;

    /**
     * Size given to initialize; used as the viewport by both renderToFramebuffer and drawFrame.
     */
    private int width, height;

    /**
     * 获取 SurfaceTexture
     */
    public SurfaceTexture getSurfaceTexture() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26902")) {
            return (SurfaceTexture) change.ipc$dispatch("26902", new Object[]{this});
        }
        // Null until initialize has run.
        return mSurfaceTexture;
    }
    /**
     * 更新纹理
     */
    public void updateTexImage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26908")) {
            change.ipc$dispatch("26908", new Object[]{this});
            return;
        }
        // The null check allows calls before initialize; without this latch, renderToFramebuffer
        // keeps drawing the previously latched frame.
        if (mSurfaceTexture != null) {
            mSurfaceTexture.updateTexImage();
        }
    }

    public int getTextureId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26904")) {
            return (Integer) change.ipc$dispatch("26904", new Object[]{this});
        }
        return textureId;
    }
    /**
     * 获取帧缓冲纹理
     */
    public int getFboTextureId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26899")) {
            return (Integer) change.ipc$dispatch("26899", new Object[]{this});
        }
        if (frameBufferInfo != null) {
            return frameBufferInfo.texture;
        }
        // 0 is the GL name meaning no texture.
        return 0;
    }
    /**
     * 获取帧缓冲对象
     */
    public int getFboId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26898")) {
            return (Integer) change.ipc$dispatch("26898", new Object[]{this});
        }
        if (frameBufferInfo != null) {
            return frameBufferInfo.framebuffer;
        }
        // Returns -1 rather than 0 because 0 names the default framebuffer.
        return -1;
    }
    /**
     * 初始化
     */
    public void initialize(int width, int height, SurfaceTexture.OnFrameAvailableListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26887")) {
            change.ipc$dispatch("26887", new Object[]{this, width, height, listener});
            return;
        }
        this.width = width;
        this.height = height;
        // The external texture must exist before the SurfaceTexture wraps it; like all GL calls
        // here, this needs a current context.
        int texture = OpenGLFullUtils.createExternalTexture();
        mSurfaceTexture = OpenGLFullUtils.createSurfaceTexture(texture, width, height);
        this.textureId = texture;
        frameBufferInfo = OpenGLFullUtils.createFrameBuffer(width, height);
        initProgramOes();
        initProgram2D();
        // Registered last, once textureId, the framebuffer and both programs exist for the frames
        // it announces.
        mSurfaceTexture.setOnFrameAvailableListener(listener);
    }
    /**
     * 更新大小
     */
    public void updateSize(int width, int height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26883")) {
            change.ipc$dispatch("26883", new Object[]{this, width, height});
            return;
        }
        // Passes the new size and the stored size to OpenGLFullUtils.copyTexture; the width and
        // height fields are not changed, so both viewports keep the size from initialize.
        OpenGLFullUtils.copyTexture(width, height, this.width, this.height);
    }
    /**
     * 渲染到帧缓冲区
     */
    public void renderToFramebuffer() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26892")) {
            change.ipc$dispatch("26892", new Object[]{this});
            return;
        }
        // Requires initialize, since frameBufferInfo is dereferenced without a null check.
        android.opengl.GLES20.glBindFramebuffer(android.opengl.GLES20.GL_FRAMEBUFFER, frameBufferInfo.framebuffer);
        // A transparent clear colour makes the framebuffer texture start each frame at alpha 0
        // before the blended draw.
        android.opengl.GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        android.opengl.GLES20.glViewport(0, 0, width, height);
        android.opengl.GLES20.glClear(android.opengl.GLES20.GL_COLOR_BUFFER_BIT | android.opengl.GLES20.GL_DEPTH_BUFFER_BIT);
        drawOesTexture();
        // Rebinding 0 sends later drawing, such as a following drawFrame, to the default
        // framebuffer.
        android.opengl.GLES20.glBindFramebuffer(android.opengl.GLES20.GL_FRAMEBUFFER, 0);
    }
    /**
     * 渲染纹理
     */
    public void drawTexture2D(int textureId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26888")) {
            change.ipc$dispatch("26888", new Object[]{this, textureId});
            return;
        }
        // Blend state comes from OpenGLFullUtils.enableBlend and is left enabled after the draw.
        OpenGLFullUtils.enableBlend();

        android.opengl.GLES20.glUseProgram(program2D);

        // Rewinds the buffer, because glVertexAttribPointer reads from the buffer's current
        // position.
        vertexBuffer.position(0);
        android.opengl.GLES20.glVertexAttribPointer(positionLocation2D, 2, android.opengl.GLES20.GL_FLOAT, false, 0, vertexBuffer);
        texCoordBuffer.position(0);
        android.opengl.GLES20.glVertexAttribPointer(texCoordLocation2D, 2, android.opengl.GLES20.GL_FLOAT, false, 0, texCoordBuffer);

        android.opengl.GLES20.glEnableVertexAttribArray(positionLocation2D);
        android.opengl.GLES20.glEnableVertexAttribArray(texCoordLocation2D);

        android.opengl.GLES20.glActiveTexture(android.opengl.GLES20.GL_TEXTURE0);
        android.opengl.GLES20.glBindTexture(android.opengl.GLES20.GL_TEXTURE_2D, textureId);
        // Sampler value 0 matches texture unit GL_TEXTURE0 selected above.
        android.opengl.GLES20.glUniform1i(textureLocation2D, 0);

        // The four strip vertices, bottom-left, bottom-right, top-left and top-right, form two
        // triangles covering the whole viewport.
        android.opengl.GLES20.glDrawArrays(android.opengl.GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Disabling the arrays and unbinding the texture keeps later GL users from drawing with
        // this state.
        android.opengl.GLES20.glDisableVertexAttribArray(positionLocation2D);
        android.opengl.GLES20.glDisableVertexAttribArray(texCoordLocation2D);
        android.opengl.GLES20.glBindTexture(android.opengl.GLES20.GL_TEXTURE_2D, 0);
    }
    /**
     * 渲染Oes纹理
     */
    public void drawOesTexture() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26890")) {
            change.ipc$dispatch("26890", new Object[]{this});
            return;
        }
        OpenGLFullUtils.enableBlend();

        android.opengl.GLES20.glUseProgram(programOes);

        oesVertexBuffer.position(0);
        android.opengl.GLES20.glVertexAttribPointer(positionLocationOes, 2, android.opengl.GLES20.GL_FLOAT, false, 0, oesVertexBuffer);
        oesTexCoordBuffer.position(0);
        android.opengl.GLES20.glVertexAttribPointer(texCoordLocationOes, 2, android.opengl.GLES20.GL_FLOAT, false, 0, oesTexCoordBuffer);

        android.opengl.GLES20.glEnableVertexAttribArray(positionLocationOes);
        android.opengl.GLES20.glEnableVertexAttribArray(texCoordLocationOes);

        android.opengl.GLES20.glActiveTexture(android.opengl.GLES20.GL_TEXTURE0);
        // The external target, not GL_TEXTURE_2D, is what samplerExternalOES in programOes reads
        // from.
        android.opengl.GLES20.glBindTexture(android.opengl.GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        android.opengl.GLES20.glUniform1i(textureLocationOes, 0);

        android.opengl.GLES20.glDrawArrays(android.opengl.GLES20.GL_TRIANGLE_STRIP, 0, 4);

        android.opengl.GLES20.glDisableVertexAttribArray(positionLocationOes);
        android.opengl.GLES20.glDisableVertexAttribArray(texCoordLocationOes);
        // Unbinds the same external target that was bound above.
        android.opengl.GLES20.glBindTexture(android.opengl.GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
    }

    public void drawFrame(int textureId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26895")) {
            change.ipc$dispatch("26895", new Object[]{this, textureId});
            return;
        }
        // Clears whatever framebuffer the caller has bound; glClear ignores the viewport, so these
        // two calls may run in either order.
        android.opengl.GLES20.glClear(android.opengl.GLES20.GL_COLOR_BUFFER_BIT | android.opengl.GLES20.GL_DEPTH_BUFFER_BIT);
        android.opengl.GLES20.glViewport(0, 0, width, height);
        drawTexture2D(textureId);
    }
    /**
     * 初始化Programe
     */
    private void initProgram2D() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26886")) {
            change.ipc$dispatch("26886", new Object[]{this});
            return;
        }
        // V is flipped relative to the OES set: vertex (-1,-1) samples (0,1) here but (0,0) in
        // initProgramOes, so a texture drawn here appears vertically inverted compared with the
        // OES pass.
        vertexBuffer = OpenGLFullUtils.createFloatBuffer(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
        texCoordBuffer = OpenGLFullUtils.createFloatBuffer(new float[]{0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f});
        // The vertex shader passes positions through unchanged and forwards the xy of the texture
        // coordinate; the fragment shader samples a regular sampler2D.
        program2D = OpenGLFullUtils.createProgram(
                "attribute vec4 position;// 顶点着色器的顶点坐标,由外部程序传入\n" +
                        "attribute vec4 inputTextureCoordinate;// 传入的纹理坐标\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "\n" +
                        "void main(){\n" +
                        "    gl_Position = position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;// 最终顶点位置\n" +
                        "}",
                "varying highp vec2 textureCoordinate;// 最终顶点位置，上面顶点着色器的varying变量会传递到这里\n" +
                        "uniform sampler2D inputImageTexture;// 外部传入的图片纹理 即代表整张图片的数据\n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);// 调用函数 进行纹理贴图\n" +
                        "}"
        );
        // These names must match the attribute and uniform names in the shader source above.
        positionLocation2D = android.opengl.GLES20.glGetAttribLocation(program2D, "position");
        textureLocation2D = android.opengl.GLES20.glGetUniformLocation(program2D, "inputImageTexture");
        texCoordLocation2D = android.opengl.GLES20.glGetAttribLocation(program2D, "inputTextureCoordinate");
    }
    /**
     * 初始化Programe
     */
    private void initProgramOes() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26885")) {
            change.ipc$dispatch("26885", new Object[]{this});
            return;
        }
        // Same full-screen quad and strip order as initProgram2D.
        oesVertexBuffer = OpenGLFullUtils.createFloatBuffer(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
        oesTexCoordBuffer = OpenGLFullUtils.createFloatBuffer(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});
        // The extension directive is required to declare samplerExternalOES, the sampler type for
        // textures filled by a SurfaceTexture.
        programOes = OpenGLFullUtils.createProgram(
                "attribute vec4 position;// 顶点着色器的顶点坐标,由外部程序传入\n" +
                        "attribute vec4 inputTextureCoordinate;// 传入的纹理坐标\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "\n" +
                        "void main(){\n" +
                        "    gl_Position = position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;// 最终顶点位置\n" +
                        "}",
                "#extension GL_OES_EGL_image_external : require\n" +
                        "varying highp vec2 textureCoordinate;// 最终顶点位置，上面顶点着色器的varying变量会传递到这里\n" +
                        "uniform samplerExternalOES inputImageTexture;// 外部传入的图片纹理 即代表整张图片的数据\n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);// 调用函数 进行纹理贴图\n" +
                        "}"
        );
        // Queried after linking; a mismatch with the shader names yields -1.
        positionLocationOes = android.opengl.GLES20.glGetAttribLocation(programOes, "position");
        textureLocationOes = android.opengl.GLES20.glGetUniformLocation(programOes, "inputImageTexture");
        texCoordLocationOes = android.opengl.GLES20.glGetAttribLocation(programOes, "inputTextureCoordinate");
    }

    /**
     * Without a dispatcher this does nothing; initialize registers the caller's listener on the
     * SurfaceTexture, not this object.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26906")) {
            change.ipc$dispatch("26906", new Object[]{this, surfaceTexture});
        }
    }
}
