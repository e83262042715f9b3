/*
 * Describes one sticker element: its placement (a frame region, or a face landmark with scale and
 * offsets), its image size and its numbered frame sequence. getFilePath turns a frame position
 * into a file path. getSize caches the image size as integers. canUseLastBitmap reports whether
 * two neighbouring render frames map to the same sequence frame.
 */
package com.fenvevo.android.sticker;

import android.text.TextUtils;

import com.fenvevo.android.base.Size;

import java.io.Serializable;

public class StickerResItemDetail implements Serializable {

  public String type;
  public int isMainItem = 0;
  public int locationType = 0;//定位类型,0:整帧，1:人脸
  public int landMarkIndex = 46;//人脸定位点的index
  public float scaleWidth = 1.0f;//宽度缩放比例
  public float scaleHeight = 1.0f;//高度缩放比例
  public float offsetX = 0.0f;//相对landMarkIndex的水平偏移
  public float offsetY = 0.0f;//相对landMarkIndex的垂直偏移
  public int totalFrames = 0;//图片素材总帧数
  public int frameRate = 10;//帧率
  public String resPath;//图片资源路径
  public float resWidth = 256;//图片宽度
  public float resHeight = 256;//图片高度
  public int rotate = 1;
  public int triggerType = 0;
  public int playTimes = -1;
  public int bDispaly = 1;
  public float[] region = {-1.0f, -1.0f, 1.0f, 1.0f};
  public int playDurationMs = -1;

  /**
   * filePrefix and fileSuffix are cached from resPath on the first getFilePath call, so a later
   * change to resPath is not picked up.
   */
  private String filePrefix;

  private String fileSuffix;

  private Size size;

  /**
   * Example: dirPath /d, resPath frame.png, totalFrames 20 and position 23 give /d/frame00003.png.
   * totalFrames must be non-zero, because the remainder by zero throws ArithmeticException.
   */
  public String getFilePath(String dirPath, int position) {

    // Prefix and suffix are parsed once; the suffix is the text after the last dot, if any.
    if (TextUtils.isEmpty(filePrefix)) {
      String[] filePath = resPath.split("\\.");
      // For a.b.png, split gives three parts, so lastIndexOf yields "a.b" and "png". A name with
      // no dot keeps the whole name and gets no extension.
      if (filePath.length == 2) {
        filePrefix = filePath[0];
        fileSuffix = filePath[1];
      } else {
        int dot = resPath.lastIndexOf('.');
        filePrefix = dot < 0 ? resPath : resPath.substring(0, dot);
        fileSuffix = dot < 0 ? null : resPath.substring(dot + 1);
      }
    }

    // 按照totalFrames取余得到帧序号
    return dirPath + "/" + filePrefix
        + String.format("%05d", position % totalFrames)
        + (TextUtils.isEmpty(fileSuffix) ? "" : "." + fileSuffix);
  }

  public Size getSize() {
    if (size == null) {
      // The float dimensions are truncated to int.
      size = new Size((int) this.resWidth, (int) this.resHeight);
    }
    return size;
  }
  
  /**
   * 判断上一个bitmap可不可以继续用
   */
  public boolean canUseLastBitmap(int index, int renderFrameRate) {
    // Integer division compares the sequence frames for render frames index and index - 1. With
    // frameRate 10 and renderFrameRate 30, index 4 gives 40/30 = 1 and index 3 gives 30/30 = 1, so
    // the last bitmap is reused. Index 3 against index 2 gives 1 against 0, so it is not.
    return index * frameRate / renderFrameRate - (index - 1) * frameRate / renderFrameRate == 0;
  }

}
