/*
 * Draws a TextureFrame's 2D texture over the whole viewport of the currently bound framebuffer.
 * Callers set the screen size first; draw() then builds the shader program lazily, clears to
 * opaque black and draws the quad. It uses a Y-flipped texture matrix when the frame is marked as
 * using OpenGL coordinates. release() deletes the program so the next draw builds it again.
 */
package com.fenvevo.android.opengl;

import android.opengl.GLES20;

import com.fenvevo.android.base.TextureFrame;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public class TextureFrameRenderer {

  private int program = -1;
  private int positionHandle = -1;
  private int samplerHandle = -1;
  private int texCoordHandle = -1;
  private int posMatrixHandle = -1;
  private int texMatrixHandle = -1;

  /**
   * The position matrix is identity; textureMatrix is identity and flippedTextureMatrix maps v to
   * 1 - v.
   */
  private float[] posMatrix;
  private FloatBuffer vertexBuffer;
  private int mScreenWidth;
  private int mScreenHeight;
  private boolean initialized;
  private float[] textureMatrix;
  private float[] flippedTextureMatrix;

  public TextureFrameRenderer() {
    posMatrix = GlMatrixUtils.identityMatrix();
    vertexBuffer = GlMatrixUtils.createQuadVertexBuffer();
    textureMatrix = GlMatrixUtils.identityMatrix();
    flippedTextureMatrix = GlMatrixUtils.flipYMatrix();
  }

  public void setScreenSize(int w, int h) {
    mScreenWidth = w;
    mScreenHeight = h;
  }

  public void draw(TextureFrame frame) {
    // With no size set, nothing is drawn and the program is not built.
    if (mScreenWidth == 0 || mScreenHeight == 0) {
      return;
    }
    if (!initialized) {
      // This runs on the first draw with a size set, even if the frame is then skipped, so draw
      // needs a current GL context.
      initGl();
    }
    // A frame without a positive texture id is skipped before the clear, leaving the previous
    // contents in place.
    if (frame == null || frame.getTextureId() <= 0) {
      return;
    }

    prepareDraw();
    ((Buffer) vertexBuffer).position(0);
    GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
    GLES20.glEnableVertexAttribArray(positionHandle);

    ((Buffer) vertexBuffer).position(3);
    GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
    GLES20.glEnableVertexAttribArray(texCoordHandle);

    GLES20.glUniformMatrix4fv(posMatrixHandle, 1, false, posMatrix, 0);
    // Frames flagged as OpenGL-coordinate get v flipped, so v = 0 samples at 1.
    float[] texMatrix = frame.isOpenGLCoordinate ? flippedTextureMatrix : textureMatrix;
    GLES20.glUniformMatrix4fv(texMatrixHandle, 1, false, texMatrix, 0);
    // The texture is bound to unit 0 only when the shader exposes the sampler.
    if (samplerHandle >= 0) {
      GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frame.getTextureId());
      GLES20.glUniform1i(samplerHandle, 0);
    }

    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
  }

  private void prepareDraw() {
    // The viewport is set on every draw, so a new setScreenSize applies at once.
    GLES20.glViewport(0, 0, mScreenWidth, mScreenHeight);
    GLES20.glClearColor(0, 0, 0, 1);
    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    GLES20.glUseProgram(program);
  }

  private void initGl() {
    GlUtils.checkGlError("initGL_S");

    String vertexShader = "attribute vec4 position;\n"
        + "attribute vec4 inputTextureCoordinate;\n"
        + " \n"
        + "uniform mat4 positionMatrix;\n"
        + "uniform mat4 textureMatrix;\n"
        + "varying vec2 textureCoordinate;\n"
        + " \n"
        + "void main()\n"
        + "{\n"
        + "    gl_Position = positionMatrix * position;\n"
        + "    textureCoordinate = (textureMatrix * inputTextureCoordinate).xy;\n"
        + "}";

    String fragmentShader = "varying highp vec2 textureCoordinate;\n"
        + " \n"
        + "uniform sampler2D inputImageTexture;\n"
        + " \n"
        + "void main()\n"
        + "{\n"
        + "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
        + "}";

    program = GlUtils.createProgram(vertexShader, fragmentShader);

    positionHandle = GLES20.glGetAttribLocation(program, "position");
    texCoordHandle = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
    samplerHandle = GLES20.glGetUniformLocation(program, "inputImageTexture");
    posMatrixHandle = GLES20.glGetUniformLocation(program, "positionMatrix");
    texMatrixHandle = GLES20.glGetUniformLocation(program, "textureMatrix");

    // Depth test, culling and blending are global GL state, turned off once per program build
    // rather than per draw.
    final int cap = GLES20.GL_DEPTH_TEST;
    GLES20.glDisable(cap);
    GLES20.glDisable(GLES20.GL_CULL_FACE);
    GLES20.glDisable(GLES20.GL_BLEND);

    GlUtils.checkGlError("initGL_E");
    initialized = true;
  }

  public void release() {
    // Clearing initialized makes the next draw rebuild the program and look up the locations
    // again.
    if (program != -1) {
      GLES20.glDeleteProgram(program);
      program = -1;
    }
    initialized = false;
  }
}
