/*
 * Shows a button whose label is replaced by a spinning RotateDrawable while it is loading.
 * startLoading clears the text and posts this Runnable. Its run() advances the drawable's level
 * every 40 ms and reposts itself. Each level change calls back into invalidateDrawable, which asks
 * for a redraw, and onDraw paints the drawable centred over the button. stopLoading, which also
 * runs when the view leaves the window, removes the pending callback and puts back the text given
 * to setDefaultText.
 */
package com.youku.usercenter.passport.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RotateDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.dalroria.android.R;

/**
 * 带有转圈效果的带字按钮
 * 
 */
public class LoadingButton extends Button implements Runnable
{
    /**
     * Added to the level on each tick. With MAX_LEVEL 10000, a full turn takes 40 ticks, which is
     * 40 × 40 ms = 1.6 s.
     */
    private final static int ANIMATION_LEVEL_GAP = 250;

    private final static int ANIMATION_TIME_GAP = 40;

    /**
     * RotateDrawable levels run from 0 to 10000 across its rotation range, and run() wraps back to
     * 0 when this value is reached.
     */
    private final static int MAX_LEVEL = 10000;

    private RotateDrawable mLoading;

    private String mDefaultText;

    private boolean mIsLoading;

    private int mLevel;

    /**
     * Set by run() just before setLevel and cleared in invalidateDrawable, so only level changes
     * made by the animation lead to invalidate().
     */
    private boolean mRefresh;

    public LoadingButton(Context context)
    {
        super(context);
        init(context, null);
    }

    public LoadingButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public LoadingButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * 初始化属性和资源
     * 
     * @param context
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs)
    {
        // The xml attribute is used only when it is a RotateDrawable; anything else falls through
        // to the built-in drawable below.
        if (attrs != null)
        {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.LoadingButton);
            Drawable drawable = a
                    .getDrawable(R.styleable.LoadingButton_rotateLoadingDrawable);
            if (drawable != null && drawable instanceof RotateDrawable)
            {
                mLoading = (RotateDrawable) drawable;
            }
            a.recycle();
        }
        if (mLoading == null)
        {   
            mLoading = (RotateDrawable) getResources().getDrawable(
                    R.drawable.passport_loading_drawable);
        }
        // The callback makes setLevel reach invalidateDrawable on this view. Bounds of the
        // intrinsic size let onDraw centre the drawable by translating the canvas.
        mLoading.setCallback(this);
        mLoading.setBounds(0, 0, mLoading.getIntrinsicWidth(),
        		mLoading.getIntrinsicHeight());
    }

    /**
     * 设置默认的文本
     * 
     * @param text
     */
    public void setDefaultText(String text)
    {
        mDefaultText = text;
        setText(mDefaultText);
    }

    /**
     * 开始播放转圈动画
     */
    public void startLoading()
    {
        if (!mIsLoading)
        {
            mIsLoading = true;
            setText(null);
            mLevel = 0;
            mRefresh = false;
            // Removing first keeps a single run loop even if a callback is still queued.
            removeCallbacks(this);
            postDelayed(this, ANIMATION_TIME_GAP);
        }
    }

    /**
     * 停止播放转圈动画
     */
    public void stopLoading()
    {
        if (mIsLoading)
        {
            mIsLoading = false;
            mLevel = 0;
            mRefresh = false;
            // If setDefaultText was never called, this is null and the button is left with no
            // text.
            setText(mDefaultText);
            removeCallbacks(this);
        }
    }

    /**
     * 是否正在loading
     * 
     * @return
     */
    public boolean isLoading()
    {
        return mIsLoading;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (mIsLoading)
        {
            canvas.save();
            // Example: a 200 px wide button with a 40 px drawable gives an x offset of 80, so the
            // spinner sits in the middle.
            canvas.translate((getWidth() - mLoading.getIntrinsicWidth()) / 2.0f,
                    (getHeight() - mLoading.getIntrinsicHeight()) / 2.0f);
            mLoading.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Stops the self-reposting loop so that no callbacks keep running for a detached view.
        stopLoading();
        super.onDetachedFromWindow();
    }

    @Override
    public void run()
    {
        mLevel += ANIMATION_LEVEL_GAP;
        // Example: 9750 + 250 reaches 10000 and wraps to 0, so the levels cycle through 0, 250, …
        // 9750.
        if (mLevel >= MAX_LEVEL)
        {
            mLevel = 0;
        }
        mRefresh = true;
        mLoading.setLevel(mLevel);
        postDelayed(this, ANIMATION_TIME_GAP);
    }

    @Override
    public void invalidateDrawable(Drawable who)
    {
        super.invalidateDrawable(who);
        if (mRefresh)
        {
            mRefresh = false;
            invalidate();
        }
    }
}
