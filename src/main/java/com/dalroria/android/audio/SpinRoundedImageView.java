/*
 * Rounded image view that spins like a record while playing and holds its angle when paused.
 * playOrPauseMusic(true) starts an endless, linear 0 to 360 degree rotation around the measured
 * center, and on each frame the inner SpinAnimation writes the current angle into the outer view's
 * angle field. On pause that angle is folded into angle2 and applied with setRotation, so the next
 * start, which animates from 0 on top of that rotation, resumes from the same spot. stopMusic
 * clears both angles and the animation.
 */
package com.dalroria.android.audio;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.widget.rounded.RoundedImageView;

/**
 * 旋转类
 */
public class SpinRoundedImageView extends RoundedImageView {
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_STOP = 3;
    /**
     * Set to STATE_STOP by init and stopMusic, STATE_PLAYING on start and STATE_PAUSE on pause.
     */
    public int state;
    private float angle; // 动画当前转过的角度
    /**
     * Total rotation kept across pauses and applied with setRotation; the modulo in
     * playOrPauseMusic keeps it from 0 up to but not including 360.
     */
    private float angle2;
    /**
     * Pivot source, refreshed by every onMeasure; it stays 0 before the first measure, which would
     * put the spin pivot on the top-left corner.
     */
    private int viewWidth;
    private int viewHeight;
    private SpinAnimation musicAnim; // 光盘不断自转的动画
    private long duration = 0; // 转一圈需要的时间

    public SpinRoundedImageView(Context context) {
        super(context);
        this.init();
    }

    public SpinRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public SpinRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    /**
     * Takes effect only at the next playOrPauseMusic(true); a running animation keeps its old
     * duration.
     */
    public void setDuration( final long duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19687")) {
            ipChange.ipc$dispatch("19687", new Object[]{this, Long.valueOf(duration)});
            return;
        }
        this.duration = duration;
    }

    public int getViewWidth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19666")) {
            return ((Integer) ipChange.ipc$dispatch("19666", new Object[]{this})).intValue();
        }
        return viewWidth;
    }

    /**
     * Overwritten by the next onMeasure.
     */
    public void setViewWidth( final int viewWidth) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19699")) {
            ipChange.ipc$dispatch("19699", new Object[]{this, Integer.valueOf(viewWidth)});
            return;
        }
        this.viewWidth = viewWidth;
    }

    public int getViewHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19662")) {
            return ((Integer) ipChange.ipc$dispatch("19662", new Object[]{this})).intValue();
        }
        return viewHeight;
    }

    public void setViewHeight( final int viewHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19693")) {
            ipChange.ipc$dispatch("19693", new Object[]{this, Integer.valueOf(viewHeight)});
            return;
        }
        this.viewHeight = viewHeight;
    }

    /**
     * Every constructor ends here, so a new view starts stopped with zero angles and no measured
     * size.
     */
    private void init() {
       IpChange ipChange = $ipChange;
       if (AndroidInstantRuntime.support(ipChange, "19669")) {
            ipChange.ipc$dispatch("19669", new Object[]{this});
            return;
        }
        state = STATE_STOP;
        angle = 0;
        angle2 = 0;
        viewWidth = 0;
        viewHeight = 0;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19676")) {
            ipChange.ipc$dispatch("19676", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Stores the measured size so the next spin pivots on the current center.
        viewWidth = this.getMeasuredWidth();
        viewHeight = this.getMeasuredHeight();
    }

    @Override
    protected void onDraw( final Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19673")) {
            ipChange.ipc$dispatch("19673", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
    }

    /**
     * Pausing cancels the animation and keeps the disc at its current angle; playing starts a new
     * endless animation on top of that saved rotation.
     */
    public void playOrPauseMusic(  final boolean isPlay) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19678")) {
            ipChange.ipc$dispatch("19678", new Object[]{this, Boolean.valueOf(isPlay)});
            return;
        }
        if (!isPlay) {
            // Example: angle2 300 plus an in-flight angle of 100 gives 400 % 360 = 40.
            angle2 = (angle2 + angle) % 360;
            if (musicAnim != null) {
                musicAnim.cancel();
            }
            // Clearing angle means a second pause without a start in between adds nothing to
            // angle2.
            angle = 0;
            // Once the animation's transform is gone, setRotation holds the disc at the paused
            // angle.
            this.setRotation(angle2);
            state = STATE_PAUSE;
            this.invalidate();
        } else {

            // Each start animates from 0 while setRotation still holds angle2, so the disc
            // continues from where it paused; the pivot uses integer halves, e.g. a width of 101
            // gives 50.
            musicAnim = new SpinAnimation(0, 360, (viewWidth / 2), (viewHeight / 2));
            // A duration of 0 or less falls back to 3000 ms per turn.
            musicAnim.setDuration(duration <= 0 ? 3000 : duration);
            musicAnim.setInterpolator(new LinearInterpolator());
            // -1 equals Animation.INFINITE, so the spin repeats until it is cancelled or cleared.
            musicAnim.setRepeatCount(-1);

            this.startAnimation(musicAnim);
            state = STATE_PLAYING;
        }
    }

    /**
     * Returns the disc to its starting orientation by clearing the animation and setting rotation
     * 0.
     */
    public void stopMusic() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19705")) {
            ipChange.ipc$dispatch("19705", new Object[]{this});
            return;
        }
        angle2 = 0;
        angle = 0;
        this.clearAnimation();
        this.setRotation(angle2);
        state = STATE_STOP;
        this.invalidate();
    }

    /**
     * Inner rather than static so that each frame can write the outer view's angle, which pause
     * reads.
     */
    public class SpinAnimation extends RotateAnimation {
        private static transient IpChange $ipChange;

        public SpinAnimation( final float fromDegrees, final float toDegrees,  final float pivotX, final float pivotY) {
            super(fromDegrees, toDegrees, pivotX, pivotY);
        }

        @Override
        protected void applyTransformation( final float interpolatedTime, final Transformation t) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "19456")) {
                ipChange.ipc$dispatch("19456", new Object[]{this, Float.valueOf(interpolatedTime), t});
                return;
            }
            super.applyTransformation(interpolatedTime, t);

            // interpolatedTime runs from 0 to 1 in each turn; with the linear interpolator, a
            // quarter turn gives angle 90.
            angle = 360 * interpolatedTime;
        }
    }

    private static transient IpChange $ipChange;
}
