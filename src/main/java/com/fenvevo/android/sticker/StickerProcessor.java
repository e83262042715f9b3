/*
 * Draws image stickers over each input frame, either in a fixed region of the frame or anchored to
 * a face landmark. State arrives through MessageCenter: messages under messageKey carry
 * FaceLandmarks, and "update_custom_sticker" messages carry a StickerResInfo, which sets
 * resChanged. On the next frame, process rebuilds the StickerSequenceProcessor and passes the
 * input through unchanged. Later frames copy the input into a new texture and draw each loaded
 * sticker texture over it. Each path returns one reference to its result, and every sticker
 * texture is released once it has been drawn.
 */
package com.fenvevo.android.sticker;

import android.opengl.Matrix;
import android.text.TextUtils;

import com.fenvevo.android.base.Position;
import com.fenvevo.android.base.Size;
import com.fenvevo.android.base.TextureFrame;
import com.fenvevo.android.msg.MessageCallback;
import com.fenvevo.android.msg.MessageCenter;
import com.fenvevo.android.msg.Message2;
import com.fenvevo.android.opengl.GlContext;
import com.fenvevo.android.opengl.GlMatrixUtils;
import com.fenvevo.android.opengl.GlUtils;
import com.fenvevo.android.processor.RenderLayer;
import com.fenvevo.android.processor.TextureProcessor;
import com.fenvevo.android.render.ShaderProgram;

import java.util.HashMap;
import java.util.Map;

/**
 * 贴纸渲染类，支持整帧贴纸和跟随人脸的贴纸
 */
public class StickerProcessor extends TextureProcessor implements MessageCallback {

  private String messageKey;
  private ShaderProgram program;
  private FaceLandmarks landmarks;
  private GlContext glContext;
  private StickerSequenceProcessor player;
  private StickerResInfo resInfo;
  private boolean resChanged;
  /**
   * Counts consecutive null face messages while landmarks are still held.
   */
  private int retryCount = 0;

  public StickerProcessor(String messageKey) {
      this.messageKey = messageKey;
      // isSource == 1 时直接绘制，否则经过 u_trans 与 u_mvpMatrix 变换后平移到 landmarkPoint
      program = new ShaderProgram(
              "attribute vec4 position;\n" +
                      "attribute vec4 inputTextureCoordinate;\n\n" +
                      " uniform mat4 u_trans;\n" +
                      " uniform mat4 u_mvpMatrix;\n" +
                      " uniform vec2 landmarkPoint;\n" +
                      " varying vec2 textureCoordinate;\n" +
                      " uniform int isSource;\n" +
                      " void main()\n" +
                      " {\n" +
                      "    if (isSource == 1) {\n" +
                      "        gl_Position = vec4(position.xy,0.0,1.0);\n" +
                      "    } else {\n" +
                      "        vec4 temp = u_trans*vec4(position.xy,0.0,1.0);\n" +
                      "        gl_Position = u_mvpMatrix*vec4(temp.xyz+vec3(landmarkPoint,0.0),1.0);\n" +
                      "    }\n" +
                      "\n" +
                      "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                      "\n" +
                      " }"
              ,
              "precision mediump float;\n" +
                      " uniform sampler2D inputTexture;\n" +
                      " varying vec2 textureCoordinate;\n\n" +
                      " void main()\n" +
                      " {\n" +
                      "     mediump vec4 textColor = texture2D(inputTexture, textureCoordinate);\n" +
                      "     gl_FragColor = textColor;\n" +
                      " }"
      );
      // Subscribes to both keys; release removes both subscriptions.
      MessageCenter.getInstance().register("update_custom_sticker", 2, this);
      MessageCenter.getInstance().register(messageKey, 2, this);
  }

  @Override
  public TextureFrame process(TextureFrame input, RenderLayer... layers) {
    RenderLayer layer = layers[0];
    // resChanged stays set until a player is built. While resInfo is null or has no items, every
    // frame stops and releases any old player and passes the input through.
    if (resChanged) {
      if (player != null) {
        player.stop();
        player.release();
        player = null;
      }
      if (resInfo != null && resInfo.items != null && !resInfo.items.isEmpty()) {
        // 创建贴纸序列播放器
        player = new StickerSequenceProcessor(resInfo.dirPath, layer.getPts(), resInfo.items);
        // Loads with the context last given to setGlContext.
        player.loadFrame(glContext, null, false, null);
        player.start();
        resChanged = false;
      }
      // The rebuild frame gets no stickers; increment gives the caller its own reference to the
      // unchanged input.
      return input.increment();
    } else {
      // Stickers are drawn only when both a player and landmarks are present, so region-placed
      // stickers also disappear while there is no face data.
      if (player != null && landmarks != null) {
        program.init();
        // 加载所有贴纸元素的纹理帧
        HashMap<StickerResItemDetail, TextureFrame> textures = player.loadTextures(layer.getPts());

        // A fresh output texture the size of the input. Its single reference is the one returned
        // to the caller.
        TextureFrame frame = new TextureFrame(glContext.getKey(), input.getSize().clone());
        frame.increment();

        program.setOutputTexture(frame.getTextureId());
        program.setSize(input.getSize().width, input.getSize().height);
        // The framebuffer is bound before drawInput, so both the copied input and the stickers
        // land in frame's texture. The input is drawn first so the stickers lie above it.
        program.bindFramebuffer();
        // 绘制输入到FBO
        drawInput(input);

        // HashMap gives no fixed order, so stickers are drawn in whatever order the map yields.
        for (Map.Entry<StickerResItemDetail, TextureFrame> entry : textures.entrySet()) {
          drawSticker(entry.getKey(), entry.getValue(),
                  landmarks, input.getSize());
        }
        // 返回系统默认Framebuffer 不再向FBO内绘制
        program.unbindFramebuffer();
        return frame;

      } else {
        return input.increment();
      }
    }
  }

  @Override
  public void setGlContext(GlContext glCtx) {
      glContext = glCtx;
  }

  @Override
  public void release() {
      MessageCenter.getInstance().unregister("update_custom_sticker", this);
      MessageCenter.getInstance().unregister(messageKey, this);
      if (player != null) {
          player.stop();
          player.release();
      }
  }

  @Override
  public void callback(Message2 msg) {
    if (TextUtils.equals(msg.key, messageKey)) {
      if (msg.obj == null) {
        // 连续3次未收到人脸数据才清除
        if (landmarks != null && retryCount != 3) {
          retryCount++;
          return;
        }
        this.landmarks = null;
      } else if (!(msg.obj instanceof FaceLandmarks)) {
          // An object of the wrong type clears the landmarks at once, bypassing the retry count.
          this.landmarks = null;
      } else {
          this.landmarks = (FaceLandmarks) msg.obj;
          retryCount = 0;
      }
    } else if (TextUtils.equals(msg.key, "update_custom_sticker")) {
      // A null resInfo clears the stickers; process tears down the player on the next frame.
      if (msg.obj == null) {
          this.resInfo = null;
          this.resChanged = true;
      } else if (!(msg.obj instanceof StickerResInfo)) {
          return;
      } else if (resInfo == null || !TextUtils.equals(((StickerResInfo) msg.obj).dirPath, resInfo.dirPath)) {
          this.resInfo = (StickerResInfo) msg.obj;
          this.resChanged = true;
      }
    }
  }

  /**
   * 将输入纹理绘制到当前FBO
   */
  public void drawInput(TextureFrame input) {
    // With isSource 1 the shader outputs the vertex positions unchanged.
    program.setTexture("inputTexture", input.getTextureId());
    // isSource=1：不做变换直接绘制
    program.setInt("isSource", 1);
    // 绘制
    program.drawFullScreen();
    program.drawEnd();
  }

  /**
   * 绘制贴纸
   */
  public void drawSticker(StickerResItemDetail detail, TextureFrame textureFrame,
                          FaceLandmarks landmarks, Size size) {

    // The defaults are identity matrices, a -1..1 region and point (0, 0). A locationType other
    // than 0 or 1 therefore takes the transform path with no effect and covers the full clip
    // space.
    float[] posMatrix = GlMatrixUtils.identityMatrix();
    float[] mProjectionMatrix = GlMatrixUtils.identityMatrix();
    float[] mViewMatrix = GlMatrixUtils.identityMatrix();
    Position mPoint = new Position(0, 0);
    int landMarkSize = landmarks.points.size();
    // 区域
    float left = -1;
    float bottom = -1;
    float right = 1;
    float top = 1;
    switch (detail.locationType) {
      // 整帧
      case 0:
        // The region is read as left, bottom, right, top in clip coordinates and drawn as-is with
        // isSource 1.
        left = detail.region[0];
        bottom = detail.region[1];
        right = detail.region[2];
        top = detail.region[3];
        mPoint = new Position(0, 0);
        break;
      // 跟随人脸
      case 1:
        // With no landmarks, the texture reference is released and the sticker is skipped.
        if (landMarkSize <= 0) {
          textureFrame.decrement();
          return;
        }
        // 不触发
        if (detail.triggerType != 0) {
          // triggerResult is fixed at 0, so any non-zero triggerType skips the sticker.
          int triggerResult = 0;
          if ((detail.triggerType & triggerResult) == 0) {
            textureFrame.decrement();
            return;
          }
        }
        // 获取定位点
        mPoint = landmarks.points.get(detail.landMarkIndex);
        // The unit is 0.3 of diagonal. For 1280x720, diagonal 14.69 gives a unit of 4.41, so a
        // 256x256 item at scale 1 and offset 0 spans about -564 to 564 on each axis. Offsets move
        // it in the same units.
        float width = landmarks.diagonal * 0.3f;
        // 矩形顶点
        left = -detail.resWidth / 2 * width * detail.scaleWidth
            + detail.offsetX * width;
        bottom = -detail.resHeight / 2 * width * detail.scaleHeight
            + detail.offsetY * width;
        right = detail.resWidth / 2 * width * detail.scaleWidth
            + detail.offsetX * width;
        top = detail.resHeight / 2 * width * detail.scaleHeight
            + detail.offsetY * width;

        // 根据朝向角度生成旋转矩阵
        posMatrix = GlMatrixUtils.rotationMatrix(landmarks.yaw, landmarks.pitch, landmarks.roll);
        // 转成openGL坐标
        mPoint = new Position(mPoint.x * 2 / size.width - 1, mPoint.y * 2 / size.height - 1);
        // 生成视图矩阵
        GlMatrixUtils.lookAt(mViewMatrix, 0,
          // 相机位置
          new float[]{0, 0, 1001},
          // 焦点
          new float[]{0, 0, 0},
          // 相机上方向
          new float[]{0, 1, 0});
        // 正交投影矩阵
        Matrix.orthoM(mProjectionMatrix, 0, -size.width, size.width, -size.height,
          size.height, 0.01f, 2000);
        // The ortho box spans -width to width and -height to height, matching the units of
        // landmarkPoint. The eye at z 1001 with near 0.01 and far 2000 keeps rotated vertices
        // visible between z -999 and about 1001.
        break;
      default:
          break;
    }

    // 顶点顺序：左下、右下、左上、右上
    float[] coordinates = {left, bottom, right, bottom, left, top, right, top};
    // 纹理坐标
    float[] textureCoordinates = new float[]{
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f
    };
    // 绘制到产生的新纹理
    program.setTexture("inputTexture", textureFrame.getTextureId());
    // Region stickers skip the matrices entirely.
    if (detail.locationType == 0) {
      program.setInt("isSource", 1);
    } else {
      program.setInt("isSource", 0);
      float[] mvp = GlMatrixUtils.identityMatrix();
      // mvp = projection * view
      Matrix.multiplyMM(mvp, 0, mProjectionMatrix, 0, mViewMatrix, 0);
      // 矩阵
      program.setMatrix4("u_trans", posMatrix);
      // landmarkPoint is the landmark rescaled to -1..1 and then multiplied back by the size. For
      // example, x 960 on width 1280 becomes 0.5, then 640, which the projection maps back to 0.5,
      // the landmark's own place. The shader applies u_trans before adding this offset.
      program.setMatrix4("u_mvpMatrix", mvp);
      // 定位点
      program.setVec2("landmarkPoint",
              mPoint.x * size.width,
              mPoint.y * size.height
      );
    }
    // 设置顶点、纹理
    program.draw(textureCoordinates, coordinates);
    program.drawEnd();
    GlUtils.checkGlError("drawSticker end");
    // Releases this sticker's texture reference, as each early return above also does.
    textureFrame.decrement();
  }

  public void postStickerInfo(StickerResInfo resInfo) {
    // The message reaches every registered processor, including this one, whose callback then
    // replaces resInfo.
    Message2 msg = new Message2("update_custom_sticker", resInfo);
    MessageCenter.getInstance().post(msg);
  }

}
