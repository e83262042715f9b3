/*
 * Swaps the image for a spinning RotateDrawable while loading, using the same tick loop as the
 * loading button but with twice the level step. startLoading clears the image drawable and posts
 * run(), which advances the level every 40 ms and reposts itself. The resulting invalidateDrawable
 * callback calls invalidate(), and while loading, onDraw paints only the centred spinner.
 * stopLoading, which also runs on detach, cancels the loop and puts back the refresh image.
 */
package com.youku.usercenter.passport.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RotateDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalroria.android.R;

/**
 * 带有转圈效果的图片
 * 
 */
public class LoadingImage extends ImageView implements Runnable
{
    /**
     * 10000 / 500 gives 20 ticks per turn, so one rotation takes 20 × 40 ms = 800 ms.
     */
    private final static int ANIMATION_LEVEL_GAP = 500;

    private final static int ANIMATION_TIME_GAP = 40;

    private final static int MAX_LEVEL = 10000;

    private RotateDrawable mLoading;

    private boolean mIsLoading;

    private int mLevel;

    private boolean mRefresh;

    public LoadingImage(Context context)
    {
        super(context);
        init();
    }

    public LoadingImage(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public LoadingImage(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 初始化资源
     */
    private void init()
    {
        // Both drawables come from fixed resources, since this view reads no xml attributes. The
        // cast requires the spinner resource to be a RotateDrawable.
        mLoading = (RotateDrawable) getResources().getDrawable(
                R.drawable.passport_nickname_loading_drawable);
        setImageDrawable(getResources().getDrawable(
                R.drawable.passport_nickname_refresh_loading));
        mLoading.setCallback(this);
        mLoading.setBounds(0, 0, mLoading.getIntrinsicWidth(),
                mLoading.getIntrinsicHeight());
    }

    /**
     * 开始播放转圈动画
     */
    public void startLoading()
    {
        if (!mIsLoading)
        {
            mIsLoading = true;
            mLevel = 0;
            mRefresh = false;
            // Clearing the image here, together with skipping super.onDraw below, leaves only the
            // spinner visible.
            setImageDrawable(null);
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
            removeCallbacks(this);
            // A fresh drawable is fetched from resources each time loading ends.
            setImageDrawable(getResources().getDrawable(
                    R.drawable.passport_nickname_refresh_loading));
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
        // While loading, the ImageView's own drawing is skipped entirely, unlike the loading
        // button, which draws its background first.
        if (mIsLoading)
        {
            canvas.save();
            canvas.translate((getWidth() - mLoading.getIntrinsicWidth()) / 2.0f,
                    (getHeight() - mLoading.getIntrinsicHeight()) / 2.0f);
            mLoading.draw(canvas);
            canvas.restore();
        }
        else
        {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        stopLoading();
        super.onDetachedFromWindow();
    }

    @Override
    public void run()
    {
        mLevel += ANIMATION_LEVEL_GAP;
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
        // Only a level change made by run() sets mRefresh, so other drawable callbacks do not
        // force an extra redraw.
        if (mRefresh)
        {
            mRefresh = false;
            invalidate();
        }
    }
}
