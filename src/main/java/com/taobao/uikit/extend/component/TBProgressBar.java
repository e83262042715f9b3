/*
 * Draws a custom progress bar whose progress grows by animation, with a highlight bitmap swept
 * repeatedly across it and a separate 200 ms 1-to-0 dismiss animation. The constructor loads the
 * progress drawable and the scaled highlight, builds the highlight animator over the screen width,
 * and starts progress at 2% of max. setCurrentProgress replaces any running progress animation.
 * Visibility changes and detaching end or restart the animators. onDraw paints the highlight only
 * inside the filled part.
 */
package com.taobao.uikit.extend.component;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.taobao.uikit.extend.R;

/**
 * 定制进度条控件
 */
public class TBProgressBar extends ProgressBar {

    /**
     * Start value of the next progress animation; setAnimatedProgress writes it.
     */
    private int animatedProgress = 0;
    /**
     * Horizontal position where onDraw draws the highlight; setLightOffset writes it.
     */
    private int lightOffset = 0;
    /**
     * Display width in pixels, used as the highlight's travel range and as the drawing bound in
     * onDraw; stays 0 if the highlight bitmap fails to decode.
     */
    private int mScreenWidth;
    private Bitmap  lightBitmap;
    private ValueAnimator dismissAnimator;
    private ValueAnimator progressAnimator;
    private ValueAnimator lightAnimator;

    /**
     * 供高光动画监听器更新高光的横向偏移
     */
    public static int setLightOffset(TBProgressBar bar, int offset) {
        bar.lightOffset = offset;
        return offset;
    }

    /**
     * 供进度动画监听器更新当前动画进度
     */
    public static int setAnimatedProgress(TBProgressBar bar, int progress) {
        bar.animatedProgress = progress;
        return progress;
    }

    public TBProgressBar(Context context) {
        this(context, null);
    }

    public TBProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TBProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.uik_progress_drawable));
        lightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.uik_progress_light);
        if(lightBitmap != null) {
            // Decoding can return null, in which case no highlight animator is built and onDraw
            // never draws the highlight.
            lightBitmap = Bitmap.createScaledBitmap(lightBitmap, (int) getResources().getDimension(R.dimen.uik_progress_light_width),
                    (int) getResources().getDimension(R.dimen.uik_progress_light_height), false);
        }
        if(lightBitmap != null && lightAnimator == null) {
            Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            mScreenWidth = size.x;
            // Sweeps 0 to the screen width every 1.6 s, restarting from 0 with a repeat count of
            // Integer.MAX_VALUE.
            lightAnimator = ValueAnimator.ofInt(0, mScreenWidth);
            lightAnimator.setInterpolator(PathInterpolatorCompat.create(0.42f, 0f, 0.58f, 1f));
            lightAnimator.setDuration(1600);
            lightAnimator.setRepeatMode(ValueAnimator.RESTART);
            lightAnimator.setRepeatCount(Integer.MAX_VALUE);
        }
        if(lightAnimator != null) {
            lightAnimator.addUpdateListener(new LightUpdateListener(this));
            lightAnimator.start();
        }
        // The cast truncates: max 100 gives 2, but max 10 gives 0.
        setCurrentProgress((int) (getMax() * 0.02));
    }

    public synchronized void setCurrentProgress(int progress) {
        // Progress only moves forward; an equal value still rebuilds and restarts the animation.
        if(progress < getProgress()) {
            return;
        }
        if(progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
        // Starts from the last recorded animated value, so a replaced animation continues from
        // where it was.
        progressAnimator = ValueAnimator.ofInt(animatedProgress, progress);
        progressAnimator.addUpdateListener(new ProgressUpdateListener(this));
        progressAnimator.addListener(new ProgressAnimatorListener(this));
        progressAnimator.setInterpolator(PathInterpolatorCompat.create(0f, 0f, 0.2f, 1f));
        progressAnimator.setDuration(1000);
        progressAnimator.start();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if(visibility == View.VISIBLE) {
            if(progressAnimator != null && !progressAnimator.isRunning()) {
                // end() in the hidden branch left the animated value at its target, so this
                // replays from the current progress up to that target.
                progressAnimator.setIntValues(getProgress(), (Integer) progressAnimator.getAnimatedValue());
                progressAnimator.start();
            }
            if(lightAnimator != null) {
                lightAnimator.start();
            }
        } else {
            if(progressAnimator != null) {
                // end() jumps to final values instead of leaving them mid-way, which the resume
                // above relies on.
                progressAnimator.end();
            }
            if(lightAnimator != null) {
                lightAnimator.end();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if(progressAnimator != null) {
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.end();
        }
        if(lightAnimator != null) {
            lightAnimator.removeAllUpdateListeners();
            lightAnimator.end();
            // Listeners are re-added after clearing so that a later start, for example from
            // onVisibilityChanged, still updates the view.
            lightAnimator.addUpdateListener(new LightUpdateListener(this));
        }
        if(dismissAnimator != null) {
            dismissAnimator.removeAllUpdateListeners();
            dismissAnimator.end();
            dismissAnimator.addUpdateListener(new FadeUpdateListener(this));
        }
        super.onDetachedFromWindow();
    }

    public void dismiss() {
        // Created lazily once and reused; calling dismiss while it runs does not restart it.
        if (dismissAnimator == null) {
            dismissAnimator = ValueAnimator.ofFloat(1f, 0f);
            dismissAnimator.setDuration(200);
            dismissAnimator.setInterpolator(PathInterpolatorCompat.create(0.0f, 0.0f, 0.2f, 1f));
            dismissAnimator.addUpdateListener(new FadeUpdateListener(this));
        }
        if(!dismissAnimator.isRunning()) {
            dismissAnimator.start();
        }
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Filled fraction, e.g. progress 50 of max 100 gives 0.5.
        float currentProgress = (float) getProgress() / getMax();
        // Draws only while the offset stays two bitmap widths short of the filled length: screen
        // 1080, fraction 0.5 and bitmap width 40 allow offsets below 460.
        if(currentProgress > 0 && lightBitmap != null && lightOffset < (mScreenWidth * currentProgress - 2*lightBitmap.getWidth())) {
            canvas.drawBitmap(lightBitmap, lightOffset, 0, null);
        }
    }
}
