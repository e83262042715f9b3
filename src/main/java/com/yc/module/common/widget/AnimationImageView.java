/*
 * Plays a frame animation by swapping drawable resources on a timer, with an optional loop range
 * inside the frame list. setResIds loads the frames and shows frame 0; startAnimation posts a
 * delayed message, and each message shows the prefetched drawable, advances curFrame and, while
 * frames remain, fetches the next drawable and reposts itself. Ticking only runs while the view is
 * attached, and the start request is kept in isStart so attaching later begins playback. Detaching
 * or hiding the view removes all pending messages.
 */
package com.yc.module.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class AnimationImageView  extends AppCompatImageView implements Handler.Callback {
    public static final String TAG = "AnimationImageView";
    private static final int MSG_SET_NEXT_FRAME = 0;
    protected Drawable nextDrawable;
    protected Drawable currentDrawable;
    protected int totalFrames;// 总帧数
    /**
     * Advanced once per tick by increaseCurFrame; it wraps to startLoopFrame when a loop range is
     * set and otherwise climbs until it reaches totalFrames.
     */
    protected int curFrame;
    protected long frameDuration = 100;
    /**
     * 循环开始帧，包括
     */
    protected int startLoopFrame = -1;
    /**
     * 循环结束帧，不包括，执行setframe时会判断curframe >= endLoopFrame 如果大于就直接绘制startloopframe
     */
    protected int endLoopFrame = -1;
    // 帧动画资源数组
    private int[] resIds;
    /**
     * Updated from the window attach callbacks; setNextFrame and startAnimation do nothing to the
     * timer while this is false.
     */
    private boolean isAttached = false;
    /**
     * Set by startAnimation even before attachment, so onAttachedToWindow can begin ticking.
     */
    private boolean isStart = false;
    private AnimationListener animationListener;
    private Handler handler;

    public AnimationImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public AnimationImageView(Context context) {
        this(context, null);
    }

    public AnimationImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        // Handler(Callback) binds to the Looper of the thread that builds the view, so frame
        // messages are handled on that thread.
        handler = new Handler(this);
    }


    @Override
    public boolean handleMessage(Message msg) {

        if (msg.what == MSG_SET_NEXT_FRAME) {
            setNextFrame();
        }


        return false;
    }

    /**
     * 设置curframe+1的帧
     */
    private void setNextFrame() {
        if (isAttached) {

            // The drawable fetched on the previous tick is shown first, then curFrame moves on and
            // the drawable at the new index is fetched for the following tick.
            currentDrawable = nextDrawable;
            setImageDrawable(currentDrawable);
            curFrame = increaseCurFrame();
            // Without a loop range, for example endLoopFrame -1 with 3 frames, curFrame goes 1, 2,
            // 3; at 3 no message is posted and the listener's onFinish runs once.
            if (curFrame < totalFrames) {
                nextDrawable = getDrawableByIndex(curFrame);
                handler.sendEmptyMessageDelayed(MSG_SET_NEXT_FRAME, frameDuration);
            } else {
                if (animationListener != null) {
                    animationListener.onFinish();
                }
            }
        }
    }

    /**
     * 设置帧资源ID，循环播放整个动画
     */
    public void setResIds(int[] resIds, long frameDuration) {
        if (resIds == null || resIds.length < 2) {
            return;
        }
        startLoopFrame = 0;
        // The end frame is exclusive. Five ids loop over indexes 0 to 4, so every index is
        // shown.
        endLoopFrame = resIds.length;
        setResIds(resIds, startLoopFrame, endLoopFrame, frameDuration);
    }

    /**
     * curFrame++
     * 注意：如果不是从当前帧一直逼近totalframes，该函数不能使用
     */
    private int increaseCurFrame() {
        int next;
        next = curFrame + 1;
        // With five frames looping 0 to 5, curFrame 4 gives next 5, which is at or past the end,
        // so it wraps to 0; an endLoopFrame of zero or less never wraps.
        if (endLoopFrame > 0 && next >= endLoopFrame) {
            next = startLoopFrame;
        }

        return next;
    }

    public Drawable getDrawableByIndex(int index) {
        // Any index outside 0 to totalFrames minus 1, or no frames loaded, yields null.
        if (resIds != null && index >= 0 && index < totalFrames) {
            return getResources().getDrawable(resIds[index]);
        }

        return null;
    }

    /**
     * 设置帧资源ID，循环播放指定帧
     * 起始帧包含在内，结束帧不包含
     */
    public void setResIds(int[] resIds, int startLoopFrame, int endLoopFrame, long frameDuration) {
        if (resIds == null || resIds.length < 2) {
            return;
        }

        this.resIds = resIds;
        this.startLoopFrame = startLoopFrame;
        this.endLoopFrame = endLoopFrame;
        this.totalFrames = resIds.length;
        this.frameDuration = frameDuration;
        // Loading frames resets playback to frame 0 but does not start or stop the timer.
        this.curFrame = 0;

        currentDrawable = getDrawableByIndex(this.curFrame);
        // Frame 1 is prefetched so the first tick has a drawable to show; the length check above
        // guarantees it exists.
        nextDrawable = getDrawableByIndex(this.curFrame + 1);

        setImageDrawable(currentDrawable);

    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttached = true;
        if (isStart) {
            startAnimation();
        }
    }

    protected void onDetachedFromWindow() {
        isAttached = false;
        // stopAnimation also clears isStart, so a view that is detached and attached again stays
        // still until startAnimation is called.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == GONE || visibility == INVISIBLE) {
            stopAnimation();
        } else {
            // Any visibility other than GONE or INVISIBLE starts the timer, even if startAnimation
            // was never called before.
            startAnimation();
        }
        super.setVisibility(visibility);
    }

    public void startAnimation() {

        if (isAttached) {
            // Pending messages are removed first so repeated starts do not run two tick chains at
            // double speed.
            handler.removeMessages(MSG_SET_NEXT_FRAME);
            handler.sendEmptyMessageDelayed(MSG_SET_NEXT_FRAME, frameDuration);
        }

        isStart = true;
    }


    public void stopAnimation() {
        // Passing null removes every callback and message on this handler, not only frame
        // messages.
        handler.removeCallbacksAndMessages(null);
        isStart = false;

    }

    public void setAnimationListener(AnimationListener listener) {
        this.animationListener = listener;

    }

    public interface AnimationListener {
        void onFinish();
    }
}
