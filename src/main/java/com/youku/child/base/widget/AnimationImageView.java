/*
 * Plays a frame-by-frame image animation from an array of drawable resource IDs, paced by a
 * Handler that handles message 0 every frameDuration milliseconds. setResIds loads the first two
 * frames and shows the first, and each tick shows the preloaded drawable and loads the one at the
 * new index. Frames advance only while the view is attached; animationWanted keeps a start request
 * made before attachment so onAttachedToWindow can act on it. When wrapping is off and the index
 * reaches the frame count, ticking stops and the finish listener is called.
 */
package com.youku.child.base.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

public class AnimationImageView extends AppCompatImageView implements Handler.Callback {
    /**
     * Both stay -1 until setResIds. endFrame is the index at which playback jumps back to
     * startFrame; zero or less turns wrapping off.
     */
    protected int startFrame = -1;
    protected int endFrame = -1;
    protected int frameCount;
    protected int frameIndex;
    protected Drawable currentDrawable;
    protected Drawable nextDrawable;
    protected long frameDuration = 100; //millis
    private int[] resIds;
    private Handler handler;
    private boolean attached = false;
    /**
     * Set by startAnimation and cleared by stopAnimation, so a start requested while detached
     * takes effect in onAttachedToWindow.
     */
    private boolean animationWanted = false;

    private OnFinishListener animationListener;

    public AnimationImageView(Context context) {
        this(context, null);
    }

    public AnimationImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimationImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        handler = new Handler(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                advanceFrame();
                break;
        }
        return false;
    }

    /**
     * Shows the preloaded drawable and moves frameIndex on. It then either preloads the drawable
     * at the new index and schedules the next tick, or calls the listener and schedules nothing. A
     * tick that arrives while detached does nothing and schedules nothing, which ends the chain.
     */
    private void advanceFrame() {
        if (attached) {
            currentDrawable = nextDrawable;
            setImageDrawable(currentDrawable);

            frameIndex = nextFrameIndex();
            // With 4 frames and endFrame 0, the index runs 1, 2, 3, then 4 equals frameCount and
            // the listener fires. With endFrame 4, index 4 is turned into startFrame, so this
            // branch is always taken and playback loops.
            if (frameIndex < frameCount) {
                nextDrawable = loadDrawable(frameIndex);

                handler.sendEmptyMessageDelayed(0, frameDuration);
            } else {
                if(animationListener != null){
                    animationListener.onFinish();
                }
            }
        }
    }

    /**
     * @param resIds        Drawable resource IDs of the frames; at least two are required
     * @param frameDuration Delay between two frames in milliseconds
     */
    public void setResIds(int[] resIds, long frameDuration) {
        // Null or single-frame arrays are ignored, leaving the previous frames and timing in
        // place.
        if (resIds == null || resIds.length < 2)
            return;
        startFrame = 0;
        // Setting endFrame to the array length makes the animation loop from frame 0 without end.
        endFrame = resIds.length;
        setResIds(resIds, startFrame, endFrame, frameDuration);
    }

    private int nextFrameIndex() {
        int next = frameIndex + 1;
        // Wraps only when endFrame is positive. Otherwise the index keeps growing so advanceFrame
        // can detect the end.
        if (endFrame > 0 && next >= endFrame)
            next = startFrame;
        return next;
    }

    public Drawable loadDrawable(int frameIndex) {
        // Out-of-range indices give null instead of throwing; before setResIds, frameCount is 0,
        // so every index lands here.
        if (frameIndex < 0 || frameIndex >= frameCount)
            return null;
        return getResources().getDrawable(resIds[frameIndex]);
    }

    /**
     * @param resIds        Drawable resource IDs of the frames; at least two are required
     * @param startFrame    The frame the animation jumps back to when it reaches endFrame.
     * @param endFrame      The frame index at which the animation wraps. If not positive, the frames play once
     *                      and the listener is notified.
     * @param frameDuration Delay between two frames in milliseconds
     */
    public void setResIds(int[] resIds, int startFrame, int endFrame, long frameDuration) {
        if (resIds == null || resIds.length < 2)
            return;
        this.resIds = resIds;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        frameCount = resIds.length;
        this.frameDuration = frameDuration;

        // Resets playback to the first frame but schedules no tick; only startAnimation, directly
        // or through attachment or visibility, does that.
        frameIndex = 0;
        currentDrawable = loadDrawable(frameIndex);
        nextDrawable = loadDrawable(frameIndex + 1);

        setImageDrawable(currentDrawable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        if (animationWanted)
            startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        // Hiding cancels pending ticks. Any other visibility calls startAnimation, which also
        // marks the animation as wanted even if it was never started before.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            stopAnimation();
        } else {
            startAnimation();
        }
        super.setVisibility(visibility);
    }

    public void startAnimation() {
        if (attached) {
            // Clearing pending ticks first keeps repeated starts from running two tick chains at
            // once.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, frameDuration);
        }
        animationWanted = true;
    }

    public void stopAnimation() {
        // Removes every pending message and callback on this view's handler, which freezes the
        // current frame.
        handler.removeCallbacksAndMessages(null);
        animationWanted = false;
    }

    public void setAnimationListener(OnFinishListener listener){
        this.animationListener = listener;
    }

    public interface OnFinishListener{
        void onFinish();
    }
}
