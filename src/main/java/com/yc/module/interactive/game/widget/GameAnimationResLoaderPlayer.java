/*
 * Plays a frame sequence from a GameResLoader as a timed animation. bindSequence, setTotalDuration
 * and setSpeed each feed updateFrameInterval, which sets how long one frame lasts. play arms the
 * player, and each draw call renders the current bitmap, then advances the frame and repeat
 * counters by GameManager.lastUpdate and notifies the listener on start, repeat and end.
 */
package com.yc.module.interactive.game.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.yc.module.interactive.game.GameManager;
import com.yc.module.interactive.game.draw.GameCanvas;
import com.yc.module.interactive.game.res.GameResLoader;
import com.yc.module.interactive.game.util.FloatCompareUtil;

public class GameAnimationResLoaderPlayer {
  /**
   * Passing this value to setRepeatCount skips the end check in draw, so the sequence loops until
   * stop is called.
   */
  public static int INFINITE_REPEAT_COUNT = -1;

  private GameResLoader resLoader;

  private int frameIndex = 0;
  private int frameTimer;
  private int x, y;
  /**
   * Counts extra passes after the first: draw ends the animation once repeatedCount exceeds it, so
   * 0 plays one pass and 2 plays three.
   */
  private int repeatCount;

  /**
   * 动画总的时长
   */
  private int totalDuration;
  /**
   * 动画的播放速度（如果是0，则表示一直播放第一帧）
   */
  private float speed = 1;
  /**
   * 每一帧的时长
   */
  private float frameInterval;
  private int sequenceCount;

  private String sequenceName;

  public GameAnimationResLoaderPlayer(Context context) {
  }

  /**
   * 设置x坐标
   */
  public void setX(int x) {
    this.x = x;
  }

  public int getY() {
    return y;
  }

  /**
   * 设置y坐标
   */
  public void setY(int y) {
    this.y = y;
  }

  /**
   * 设置动画播放的速度
   *
   * @param speed 1表示正常动画播放，2表示加速一倍。0表示暂停动画，停在第一帧
   */
  public void setSpeed(float speed) {
    this.speed = speed;
    updateFrameInterval();
  }

  /**
   * 设置 重复次数
   *
   * @param repeatCount {@link #INFINITE_REPEAT_COUNT}表示一直重复
   */
  public void setRepeatCount(int repeatCount) {
    this.repeatCount = repeatCount;
  }

  /**
   * 动画总的时长
   */
  public void setTotalDuration(int totalDuration) {
    this.totalDuration = totalDuration;
    updateFrameInterval();
  }

  private void updateFrameInterval() {
    if (FloatCompareUtil.isZero(speed)) {
      return;
    }

    if (resLoader == null) {
      return;
    }

    int frameCount = resLoader.getSequenceCount(sequenceName);
    if (frameCount <= 0) {
      return;
    }
    // Example: totalDuration 1000 over 10 frames at speed 2 gives 1000 / 10 / 2 = 50 per frame.
    // Zero speed, no loader or no frames leave the previous interval unchanged.
    frameInterval = ((float) totalDuration / frameCount) / speed;
  }

  /**
   * 设置要播放的动画集
   */
  public void bindSequence(String sequenceName, GameResLoader resLoader) {
    this.resLoader = resLoader;
    this.sequenceName = sequenceName;
    this.sequenceCount = resLoader.getSequenceCount(sequenceName);
    updateFrameInterval();
  }

  /**
   * 在外部 draw 时调用
   */
  public void draw(GameCanvas canvas) {
    if (!playing) {
      return;
    }
    // This check runs before drawing, so the end callback fires on the draw after the last pass
    // wraps, and that draw renders nothing.
    if (repeatCount != INFINITE_REPEAT_COUNT && repeatedCount > repeatCount) {
      playing = false;
      if (listener != null) {
        listener.onAnimationEnd(this);
      }
      return;
    }

    // Fires on every drawn frame, not once per play.
    if(listener != null) {
      listener.onAnimationStart(this);
    }
    Bitmap bitmap = resLoader.getSequenceBitmap(sequenceName, frameIndex);
    if (bitmap != null) {
      canvas.drawBitmap(bitmap, x, y);
    }

    if (FloatCompareUtil.isNonZero(speed)) {
      // A frame advances only on the draw after the timer has passed the interval; a draw that
      // adds time does not also advance.
      if (frameTimer > frameInterval) {
        frameIndex++;
        frameTimer = 0;
      } else {
        frameTimer += GameManager.lastUpdate;
      }

      if (frameIndex + 1 > sequenceCount) {
        frameIndex = 0;
        frameTimer = 0;
        repeatedCount++;
        if (listener != null) {
          listener.onAnimationRepeat(this);
        }
      }
    }
  }

  /**
   * 开始播放动画
   */
  public void play() {
    frameTimer = 0;
    repeatedCount = 0;
    if(shouldResetFrame()) {
      frameIndex = 0;
    }
    playing = true;
  }

  /**
   * 停止播放动画
   */
  public void stop() {
    playing = false;
    if(shouldResetFrame()) {
      if (resLoader != null && GameManager.state >= 10050) {
        resLoader.sequenceSeekTo(sequenceName, 0);
      }
    }
  }

  /**
   * Returns false, so play keeps the current frameIndex and stop does not seek the loader back to
   * frame 0.
   */
  private boolean shouldResetFrame() {
    return false;
  }

  private volatile boolean playing;

  private AnimationListener listener;
  private int repeatedCount;

  public interface AnimationListener {
    void onAnimationStart(GameAnimationResLoaderPlayer animation);

    void onAnimationEnd(GameAnimationResLoaderPlayer animation);

    void onAnimationRepeat(GameAnimationResLoaderPlayer animation);
  }
}
